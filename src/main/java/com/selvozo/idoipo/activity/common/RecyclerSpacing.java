/*
 * Adds even vertical gaps between RecyclerView rows: every row gets spacing below it, and the
 * first row also gets spacing above it.
 */
package com.selvozo.idoipo.activity.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerSpacing {
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;
        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Example with spacing 8: the first row gets 8 above and 8 below, each later row 8
            // below, so adjacent rows end up 8 apart.
            outRect.bottom = spacing;
            // Only adapter position 0 gets top space, which keeps gaps between rows from doubling.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            }
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = spacing;
            }
        }
    }
}

/*
 * Keeps a horizontal row to the children that fit on one line. It measures every child but the
 * last, permanently removes the one that pushes the total width past the available space and all
 * after it, and reveals the last child as an overflow marker. The public overflow flag is never
 * reset once set.
 */
package com.selvozo.idoipo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SingleLineLayout extends LinearLayout {
    public boolean overflow = false;

    public SingleLineLayout(Context context) {
        super(context);
    }

    public SingleLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Getting the available space
        int availableSpace = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingRight() - this.getPaddingLeft();
        // Running sum of measured child widths; margins are not included.
        int res = 0;

        // Measuring the views
        int childCount = getChildCount();
        int index = 0;
        // The last child is left out of measuring and removal, so it stays the overflow marker.
        for (; index < childCount - 1; index++) {
            View child = getChildAt(index);

            // The view is invisible we don't need to measure it
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();

            int childWidthMeasureSpec = getChildMeasureSpec(
                    widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(),
                    params.width);

            int childHeightMeasuseSpec = getChildMeasureSpec(
                    heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom(),
                    params.height);

            child.measure(childWidthMeasureSpec, childHeightMeasuseSpec);

            // Update the count value
            res += child.getMeasuredWidth();

            // Stop when using all the available width
            if (res > availableSpace) {
                // index now points at the child that overflowed, and it is removed along with the
                // rest.
                overflow = true;
                break;
            }
        }

        // Removing the views that don't fit, keeping the last child
        for (int i = childCount - 2; i >= index; i--) {
            View child = this.getChildAt(i);

            // Removing it
            this.removeView(child);
        }

        if (overflow) {
            View overflowImg = this.getChildAt(this.getChildCount() -1);
            if(overflowImg.getVisibility() == View.GONE) {
                overflowImg.setVisibility(View.VISIBLE);
            }
        }

        // Runs after the removals so the final measurement only sees the remaining children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

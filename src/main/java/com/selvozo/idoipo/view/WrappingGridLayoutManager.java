/*
 * Turns on auto-measure at construction, so a wrap_content RecyclerView sizes itself to its rows.
 * spanCount passes straight to GridLayoutManager.
 */
package com.selvozo.idoipo.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that measures to its content, for grids inside scrolling screens.
 */
public class WrappingGridLayoutManager extends GridLayoutManager {

    public WrappingGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }
}

/*
 * Turns on auto-measure at construction, so a wrap_content RecyclerView sizes itself to its rows.
 * Orientation keeps LinearLayoutManager's default, vertical.
 */
package com.selvozo.idoipo.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list that measures to its content, for lists inside scrolling screens.
 */
public class WrappingLinearLayoutManager extends LinearLayoutManager {

    public WrappingLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }
}

/*
 * Adds nothing to SwipeRefreshLayout. The two constructors let it be built in code and inflated
 * from XML, which passes attributes.
 */
package com.selvozo.idoipo.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the investor list.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

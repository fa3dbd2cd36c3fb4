/*
 * Extends the pull-to-refresh list view with a gesture detector that sorts scroll gestures into
 * mainly vertical or mainly horizontal, and turns off the list's fading edge.
 */
package com.selvozo.idoipo.view.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyHomeListView extends PullToRefreshListView {
    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;

    public MyHomeListView(Context context) {
        super(context);
    }

    public MyHomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this attribute-taking constructor builds the detector; a view made through the
        // context-only constructor keeps mGestureDetector null.
        mGestureDetector = new GestureDetector(new YScrollDetector());
        setFadingEdgeLength(0);
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A tie counts as vertical: distanceX 5 with distanceY -5 gives true, while distanceX
            // -8 with distanceY 3 gives false.
            if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }
}

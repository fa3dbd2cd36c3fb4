/*
 * A Scroller whose scrolls always last 1500 ms, whatever duration the caller passes;
 * HomeImageCallback installs it in the slideshow's ViewPager so that every page change takes that
 * long.
 */
package com.selvozo.idoipo.activity.ssb;

import android.content.Context;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    /**
     * 滑动的时间
     */
    private int duration = 1500;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}

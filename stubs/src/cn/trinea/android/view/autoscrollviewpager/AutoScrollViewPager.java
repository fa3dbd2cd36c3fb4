// Stands in for cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager (not served by any
// registry): a working replacement written from the app's calls. A ViewPager that can advance by
// itself every few seconds once started; with cycling off it stops at the last page instead of
// going back to the first.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

    /**
     * The interval is fixed at 3000 ms here, with no setter. The library's pager defaults to 1500
     * ms and lets setInterval change it.
     */
    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean cycle = true;
    private boolean autoScrolling;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling || getAdapter() == null || getAdapter().getCount() == 0) {
                return;
            }
            int next = getCurrentItem() + 1;
            if (next >= getAdapter().getCount()) {
                if (!cycle) {
                    autoScrolling = false;
                    return;
                }
                next = 0;
            }
            setCurrentItem(next, true);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With cycling off, advancing stops at the last page. */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void startAutoScroll() {
        autoScrolling = true;
        handler.removeCallbacks(advance);
        handler.postDelayed(advance, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(advance);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}

package com.selvozo.idoipo.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns flings into left or right callbacks. Distances are in pixels and velocity in pixels per
 * second.
 */
public class HorizontalSwipeDetector extends GestureDetector.SimpleOnGestureListener {
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private OnHorizontalSwipeListener onHorizontalSwipeListener;

    public HorizontalSwipeDetector() {
        super();
    }

    public void setOnHorizontalSwipeListener(OnHorizontalSwipeListener listener) {
        this.onHorizontalSwipeListener = listener;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent finish, float velocityX, float velocityY) {
        try {
            // A fling drifting more than 250 px vertically is not horizontal, so it is ignored
            // whatever its horizontal travel.
            if (Math.abs(start.getY() - finish.getY()) > SWIPE_MAX_OFF_PATH) {
                return false;
            }

            // The finger moved left by more than 120 px, fast enough. Start x 400 and finish x 250
            // give 150, which is a left swipe if |velocityX| > 200.
            if ((start.getX() - finish.getX() > SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
                if (onHorizontalSwipeListener != null) {
                    onHorizontalSwipeListener.onLeftSwipe();
                }
            } else if ((finish.getX() - start.getX() > SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
                if (onHorizontalSwipeListener != null) {
                    onHorizontalSwipeListener.onRightSwipe();
                }
            }

        } catch (Exception e) { }

        // Always reports the fling as not consumed, even when a listener was called.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Even if we don't use this event, it is necessary if we don't
        // want the event to be ignored.
        return true;
    }

    /**
     * Implement this interface and pass it to the {@link HorizontalSwipeDetector} in order
     * to get notified about left and right (horizontal) swipe gestures.
     */
    public interface OnHorizontalSwipeListener {
        /**
         * Called when left swipe gesture was detected.
         */
        void onLeftSwipe();

        /**
         * Called when right swipe gesture was detected.
         */
        void onRightSwipe();
    }

}

/*
 * Touch handling runs in two stages. onInterceptTouchEvent notes where the finger went down and on
 * which row, and takes over the gesture once startsSwipe sees a sideways move. onTouchEvent then
 * drags that row's front on each move and settles it on up or cancel. Rows holds the single open
 * position, and layoutChildren and resetItems apply it again to the views on screen, so a recycled
 * row view never keeps another row's offset.
 */
package com.fortysevendeg.android.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be swiped to the left to uncover what lies behind them. A row that is
 * a FrameLayout with more than one child slides its top (last) child by half the row's width; the
 * children under it show through. Other rows (a footer, for instance) do not slide. One row is
 * open at a time. The listener hears when a row opens or closes and when the adapter's data
 * changes (through DataChangeObserver, the observer registered in setAdapter).
 */
public class SwipeListView extends ListView {

    /**
     * Null until setSwipeListViewListener is called; every call site checks it first.
     */
    private SwipeListViewListener listener;
    /** Keeps which row is open and slides the rows' fronts. */
    final Rows rows = new Rows();
    /**
     * Sideways distance in pixels, scaled for the screen, that a finger must pass before a swipe
     * starts.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * List position under the last ACTION_DOWN. It is INVALID_POSITION when the touch began on no
     * row, and then frontOf returns null and no swipe can start.
     */
    private int downPosition = INVALID_POSITION;
    private boolean swiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListViewListener(SwipeListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataChangeObserver(this));
        }
        // The open position belonged to the old data, so it is cleared and the visible fronts are
        // put back at 0.
        rows.resetItems();
    }

    /**
     * Tells the listener that the list's data changed.
     */
    void onListChanged() {
        if (listener != null) {
            listener.onListChanged();
        }
    }

    /**
     * Closes the open row, if there is one.
     */
    public void closeOpenedItems() {
        rows.close();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Runs after the list has bound and placed its rows, so each front matches the open
        // position even when a view was reused for another row.
        rows.apply();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            // Returning true sends the rest of the gesture to onTouchEvent instead of the row's
            // children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (swiping || startsSwipe(ev)) {
                    // The offset is measured from the down point, not from the last move, so each
                    // move sets the front's place outright. A finger 120 px left of its down point
                    // on a closed row puts the front at -120.
                    rows.drag(downPosition, ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    rows.settle(downPosition);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A sideways move past the touch slop on a sliding row starts a swipe; the list's own
     * scrolling and clicking are cancelled then.
     */
    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // All three tests must hold: the row can slide, the sideways move passes the slop, and it
        // is larger than the vertical one. With a slop of 8, dx -20 and dy 5 start a swipe, while
        // dx -20 and dy 25 leave the gesture to scrolling.
        if (!swiping && rows.frontOf(downPosition) != null
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
            // ListView gets a copy of this event marked as cancel, so it ends any press or scroll
            // it began. The copy comes from the event pool and is recycled afterwards.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (getParent() != null) {
                // Keeps enclosing views from taking the gesture for the rest of the swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return swiping;
    }

    final class Rows {
        /**
         * The one open row, by list position; INVALID_POSITION when every row is closed.
         */
        int opened = INVALID_POSITION;

        /** The view that slides in the row at position: the top child of a FrameLayout row. */
        View frontOf(int position) {
            if (position == INVALID_POSITION) {
                return null;
            }
            // getChildAt counts only rows on screen, so the position is made relative to the first
            // visible one; a row scrolled out of view gives null.
            View row = getChildAt(position - getFirstVisiblePosition());
            if (row instanceof FrameLayout && ((ViewGroup) row).getChildCount() > 1) {
                ViewGroup group = (ViewGroup) row;
                return group.getChildAt(group.getChildCount() - 1);
            }
            return null;
        }

        float openOffset(View front) {
            // Half the front's width, to the left: a front 720 px wide opens to -360.
            return -front.getWidth() / 2f;
        }

        void drag(int position, float dx) {
            View front = frontOf(position);
            if (front != null) {
                // A drag starts from the open offset when this row is the open one, and the result
                // is clamped between that offset and 0. At width 720, an open row dragged 100 px
                // right lands at -260, and a closed row dragged right stays at 0.
                float start = position == opened ? openOffset(front) : 0;
                front.setTranslationX(Math.max(openOffset(front), Math.min(0, start + dx)));
            }
        }

        /** A row dragged past half of its open offset opens; otherwise it closes. */
        void settle(int position) {
            View front = frontOf(position);
            if (front == null) {
                return;
            }
            // The threshold is half the open offset. At width 720 it is -180, so a front left at
            // -200 opens and one left at -150 closes.
            if (front.getTranslationX() < openOffset(front) / 2) {
                if (opened != position) {
                    // The row that was open is closed first, so it slides back and its onClosed is
                    // reported before this row becomes the open one.
                    close();
                    opened = position;
                }
                front.animate().translationX(openOffset(front));
                if (listener != null) {
                    // Fired on every settle that ends open, also for a row that was already open
                    // and was dragged only a little.
                    listener.onOpened(position, false);
                }
            } else {
                front.animate().translationX(0);
                // A row let go short of the threshold reports onClosed only if it had been the
                // open row.
                if (opened == position) {
                    opened = INVALID_POSITION;
                    if (listener != null) {
                        listener.onClosed(position, true);
                    }
                }
            }
        }

        void close() {
            int position = opened;
            // The view is looked up before opened is cleared. If the open row is off screen, only
            // the state and the listener change.
            View front = frontOf(position);
            opened = INVALID_POSITION;
            if (front != null) {
                front.animate().translationX(0);
            }
            if (position != INVALID_POSITION && listener != null) {
                listener.onClosed(position, true);
            }
        }

        /** Forgets the open row: the data under the positions changed. */
        void resetItems() {
            opened = INVALID_POSITION;
            apply();
        }

        /** Puts every visible row's front where the open state says. */
        void apply() {
            int first = getFirstVisiblePosition();
            for (int i = 0; i < getChildCount(); i++) {
                View front = frontOf(first + i);
                if (front != null) {
                    // A running slide would otherwise carry on and overwrite the position set
                    // here.
                    front.animate().cancel();
                    front.setTranslationX(first + i == opened ? openOffset(front) : 0);
                }
            }
        }
    }
}

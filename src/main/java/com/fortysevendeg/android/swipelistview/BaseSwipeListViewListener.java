/*
 * Lets a caller of SwipeListView.setSwipeListViewListener subclass this and override only the
 * callbacks it needs. Of the interface's methods, the SwipeListView in this package calls only
 * onOpened, onClosed and onListChanged, so overrides of those are the ones that take effect with
 * it.
 */
package com.fortysevendeg.android.swipelistview;

/**
 * Empty default implementation of {@link SwipeListViewListener}
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {
    /**
     * Every void callback here does nothing, so a subclass overrides only the ones it needs.
     */
    @Override
    public void onOpened(int position, boolean toRight) {
    }

    /**
     * fromRight arrives as true on every close SwipeListView reports: a row dragged shut, a row
     * pushed shut by another row opening, or a close through closeOpenedItems.
     */
    @Override
    public void onClosed(int position, boolean fromRight) {
    }

    @Override
    public void onListChanged() {
    }

    @Override
    public void onMove(int position, float x) {
    }

    @Override
    public void onStartOpen(int position, int action, boolean right) {
    }

    @Override
    public void onStartClose(int position, boolean right) {
    }

    @Override
    public void onClickFrontView(int position) {
    }

    @Override
    public void onClickBackView(int position) {
    }

    @Override
    public void onDismiss(int[] reverseSortedPositions) {
    }

    /**
     * The only callback with a result returns -1 for any position.
     */
    @Override
    public int onChangeSwipeMode(int position) {
        return -1;
    }

    @Override
    public void onChoiceChanged(int position, boolean selected) {
    }

    @Override
    public void onChoiceStarted() {
    }

    @Override
    public void onChoiceEnded() {
    }

    @Override
    public void onFirstListItem() {
    }

    @Override
    public void onLastListItem() {
    }
}

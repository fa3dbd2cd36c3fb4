/*
 * Row and list events from SwipeListView, keyed by list position. The view in this package calls
 * only onOpened, always with toRight false because rows open only to the left, onClosed, and
 * onListChanged when the adapter's data changes.
 */
package com.fortysevendeg.android.swipelistview;

/**
 * BaseSwipeListViewListener implements every method here as empty and returns -1 from onChangeSwipeMode(int).
 */
public interface SwipeListViewListener {

    void onMove(int position, float x);

    void onOpened(int position, boolean toRight);

    void onClosed(int position, boolean fromRight);

    void onStartOpen(int position, int action, boolean right);

    void onStartClose(int position, boolean right);

    void onClickFrontView(int position);

    void onClickBackView(int position);

    void onListChanged();

    void onDismiss(int[] reverseSortedPositions);

    int onChangeSwipeMode(int position);

    void onChoiceChanged(int position, boolean selected);

    void onChoiceStarted();

    void onChoiceEnded();

    void onFirstListItem();

    void onLastListItem();
}

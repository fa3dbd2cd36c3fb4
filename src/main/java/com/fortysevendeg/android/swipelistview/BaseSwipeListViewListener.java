package com.fortysevendeg.android.swipelistview;

/**
 * Empty default implementation of {@link d}
 */
public class BaseSwipeListViewListener implements d {
    /**
     * Every void callback here does nothing, so a subclass overrides only the ones it needs.
     */
    @Override
    public void a(int position, boolean toRight) {
    }

    @Override
    public void b(int position, boolean fromRight) {
    }

    @Override
    public void a() {
    }

    @Override
    public void a(int position, float x) {
    }

    @Override
    public void a(int position, int action, boolean right) {
    }

    @Override
    public void c(int position, boolean right) {
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void b(int position) {
    }

    @Override
    public void a(int[] reverseSortedPositions) {
    }

    /**
     * The only callback with a result returns -1 for any position.
     */
    @Override
    public int c(int position) {
        return -1;
    }

    @Override
    public void d(int position, boolean selected) {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }
}

package com.fortysevendeg.android.swipelistview;

/**
 * BaseSwipeListViewListener implements every method here as empty and returns -1 from c(int).
 */
public interface d {

    void a(int position, float x);

    void a(int position, boolean toRight);

    void b(int position, boolean fromRight);

    void a(int position, int action, boolean right);

    void c(int position, boolean right);

    void a(int position);

    void b(int position);

    void a();

    void a(int[] reverseSortedPositions);

    int c(int position);

    void d(int position, boolean selected);

    void b();

    void c();

    void d();

    void e();
}

/*
 * Scroll listener for the investor list that loads the next page when scrolling stops at the end
 * and allows pull-to-refresh only while the first row is fully visible.
 */
package com.selvozo.idoipo.activity.investor;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class InvestorListScrollListener extends RecyclerView.OnScrollListener {
    final InvestorListFragment fragment;
    final LinearLayoutManager layoutManager;

    InvestorListScrollListener(InvestorListFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // investors.size() is the position just past the last investor, so the request fires only
        // when that trailing row is fully shown. Example: with 20 investors, position 20 must be
        // fully visible.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && layoutManager.findLastCompletelyVisibleItemPosition()
                == fragment.investors.size()) {
            fragment.refreshLayout.setRefreshing(true);
            fragment.loadPage();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Disable the SwipeRefreshLayout when the RecyclerView is not at the top
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            fragment.refreshLayout.setEnabled(true);
        } else {
            fragment.refreshLayout.setEnabled(false);
        }
    }
}

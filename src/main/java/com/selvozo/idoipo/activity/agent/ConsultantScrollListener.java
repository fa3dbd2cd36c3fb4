package com.selvozo.idoipo.activity.agent;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Starts a load-more when scrolling stops with the footer fully visible. Pull-to-refresh is
 * allowed only while the first row is fully visible.
 */
class ConsultantScrollListener extends RecyclerView.OnScrollListener {
    final ConsultantListFragment fragment;
    final LinearLayoutManager layoutManager;

    ConsultantScrollListener(ConsultantListFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // the footer row sits at index agentItems.size()
            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
            // With 20 items the footer is at position 20. An empty list puts the footer at 0, so
            // that case matches too. While the spinner shows, the page asked for is still on its way.
            if (lastVisibleItem == fragment.agentItems.size() && !fragment.refreshLayout.isRefreshing()) {
                fragment.refreshLayout.setRefreshing(true);
                fragment.loadConsultants();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Gets NO_POSITION (-1) when no row is fully visible, and that disables refresh.
        if (firstVisibleItem == 0) {
            fragment.refreshLayout.setEnabled(true);
        } else {
            fragment.refreshLayout.setEnabled(false);
        }
    }
}

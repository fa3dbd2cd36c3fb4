/*
 * Pull-to-refresh handler that empties the list and page counter, hides the load-more text,
 * redraws, and reloads page 0 with the filter last applied.
 */
package com.selvozo.idoipo.activity.investor;

import android.support.v4.widget.SwipeRefreshLayout;

class InvestorListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final InvestorListFragment fragment;

    InvestorListRefreshListener(InvestorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.clearData();
        // hide loading text
        fragment.adapter.setLoadMoreText("");
        fragment.adapter.notifyDataSetChanged();
        fragment.loadPage();
    }
}

/*
 * Pull-to-refresh handler that resets the fragment's page to 0, empties the agent list and the
 * dedupe map, blanks the footer text, redraws the list and loads the first page again.
 */
package com.selvozo.idoipo.activity.agent;

import android.support.v4.widget.SwipeRefreshLayout;

class ConsultantRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ConsultantListFragment fragment;

    ConsultantRefreshListener(ConsultantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 0;
        fragment.agentItems.clear();
        fragment.loadedUserIds.clear();
        fragment.adapter.setLoadMoreText("");
        fragment.adapter.notifyDataSetChanged();
        fragment.loadConsultants();
    }
}

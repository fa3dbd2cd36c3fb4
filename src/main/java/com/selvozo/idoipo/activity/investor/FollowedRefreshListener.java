/*
 * On swipe-to-refresh it empties the fragment's list and refreshes the adapter before
 * re-requesting. This is needed because the response callback appends, which would otherwise
 * duplicate rows.
 */
package com.selvozo.idoipo.activity.investor;

import android.support.v4.widget.SwipeRefreshLayout;

class FollowedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FollowedInvestorsFragment fragment;

    FollowedRefreshListener(FollowedInvestorsFragment followedInvestorsFragment) {
        this.fragment = followedInvestorsFragment;
    }

    @Override
    public void onRefresh() {
        fragment.investors.clear();
        fragment.investorAdapter.notifyDataSetChanged();
        fragment.loadFollowedInvestors();
    }
}

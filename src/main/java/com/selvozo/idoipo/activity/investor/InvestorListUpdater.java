/*
 * Continuation that applies a parsed page to the fragment's views. It picks the load-more label,
 * shows the empty view only when the list is empty, and refreshes the adapter.
 */
package com.selvozo.idoipo.activity.investor;

import android.view.View;

import com.selvozo.idoipo.model.finance.ResultsCount;

class InvestorListUpdater implements bolts.Continuation<ResultsCount, bolts.Task<Object>> {
    final InvestorListResponseCallback controller;

    InvestorListUpdater(InvestorListResponseCallback controller) {
        this.controller = controller;
    }

    @Override
    public bolts.Task<Object> then(bolts.Task<ResultsCount> task) throws Exception {
        return applyResults(task);
    }

    public bolts.Task<Object> applyResults(bolts.Task<ResultsCount> fetchResult) throws Exception {
        ResultsCount resultsCount = fetchResult.getResult();
        // Fewer than 20, for example 12, or a non-zero code whose count stays 0, selects the first
        // label. Twenty or more selects the second.
        if (resultsCount.getCount() < 20) {
            controller.fragment.adapter.setLoadMoreText("已加载全部");
        } else {
            controller.fragment.adapter.setLoadMoreText("加载更多...");
        }

        if (controller.fragment.investors.size() != 0) {
            controller.fragment.emptyView.setVisibility(View.GONE);
        } else {
            controller.fragment.emptyView.setVisibility(View.VISIBLE);
        }
        controller.fragment.adapter.notifyDataSetChanged();

        return null;
    }
}

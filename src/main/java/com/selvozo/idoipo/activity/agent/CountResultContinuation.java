/*
 * Runs on the UI thread after ConsultantListParser. For a reply with code 0 it sets the footer
 * text by page size and shows the empty view only when the list has no agents. The adapter is
 * notified in every case.
 */
package com.selvozo.idoipo.activity.agent;

import android.view.View;

import com.selvozo.idoipo.model.finance.ResultsCount;

import bolts.Continuation;
import bolts.Task;

class CountResultContinuation implements Continuation {
    final ConsultantListFragment fragment;

    CountResultContinuation(ConsultantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object then(Task task) throws Exception {
        return handleCount(task);
    }

    public Task<Object> handleCount(Task<ResultsCount> task) throws Exception {
        ResultsCount count = task.getResult();
        if (count != null && count.getCode() == 0) {
            // A short page, e.g. 7 agents, means the last page was reached; exactly 20 offers to
            // load more.
            if (count.getCount() < 20) {
                fragment.adapter.setLoadMoreText("已加载全部");
            } else {
                fragment.adapter.setLoadMoreText("加载更多...");
            }
            if (fragment.agentItems.size() > 0) {
                fragment.emptyView.setVisibility(View.GONE);
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }
        fragment.adapter.notifyDataSetChanged();
        return null;
    }
}

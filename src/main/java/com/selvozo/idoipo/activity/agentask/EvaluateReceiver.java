/*
 * Reaches into the fragment directly: it first shows the list's refreshing state, then calls
 * onPullDownToRefresh itself, so the reload is the same one a pull down would start.
 */
package com.selvozo.idoipo.activity.agentask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the "evaluateOk" broadcast of a sent rating: the list reloads from its first page, so the
 * rated order shows its new state.
 */
class EvaluateReceiver extends BroadcastReceiver {
    final ConsultHistoryFragment fragment;

    EvaluateReceiver(ConsultHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.listView.setRefreshing();
        fragment.onPullDownToRefresh(fragment.listView);
    }
}

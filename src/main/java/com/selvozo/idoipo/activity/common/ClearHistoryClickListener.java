/*
 * Handles a tap on the clear-history control by wiping stored search queries off the UI thread and
 * then reloading the list.
 */
package com.selvozo.idoipo.activity.common;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
    final SearchHistoryFragment fragment;
    ClearHistoryClickListener(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The continuation is attached with continueWith, so the list reloads even if clearing
        // threw; loadHistory then posts its adapter update to the UI thread itself.
        bolts.Task.callInBackground(new ClearHistoryTask(this)).continueWith(new ClearHistoryContinuation(this));
    }
}

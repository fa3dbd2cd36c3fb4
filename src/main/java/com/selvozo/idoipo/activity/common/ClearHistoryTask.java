/*
 * Clears the stored search history of the fragment reached through its click listener, as the
 * background half of the clear-history action.
 */
package com.selvozo.idoipo.activity.common;

import java.util.concurrent.Callable;

class ClearHistoryTask implements Callable {
    final ClearHistoryClickListener clickListener;
    ClearHistoryTask(ClearHistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Object call() throws Exception {
        return clearHistory();
    }

    public Void clearHistory() throws Exception {
        // Runs on a background thread via Task.callInBackground, so the store's clear must
        // tolerate being called off the UI thread.
        clickListener.fragment.history.clear();
        return null;
    }
}

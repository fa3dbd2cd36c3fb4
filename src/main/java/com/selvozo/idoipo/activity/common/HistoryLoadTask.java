/*
 * Reads the recent search queries from the fragment's history store as the background step of
 * loading the history list.
 */
package com.selvozo.idoipo.activity.common;

import java.util.List;
import java.util.concurrent.Callable;

class HistoryLoadTask implements Callable {
    final SearchHistoryFragment fragment;
    HistoryLoadTask(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() throws Exception {
        return loadHistoryItems();
    }

    public List<String> loadHistoryItems() throws Exception {
        // Requires fragment.history to be set already; the fragment creates it in onCreateView
        // before calling loadHistory.
        return fragment.history.getRecentQueries();
    }
}

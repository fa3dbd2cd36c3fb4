/*
 * Copies the search queries loaded in the background into the fragment's adapter, replacing what
 * the list showed before.
 */
package com.selvozo.idoipo.activity.common;

import java.util.List;

import bolts.Continuation;
import bolts.Task;

class HistoryLoadContinuation implements Continuation {
    final SearchHistoryFragment fragment;
    HistoryLoadContinuation(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object then(Task task) throws Exception {
        return updateAdapter(task);
    }

    /**
     * Called through onSuccess on the UI executor, so it touches the adapter on the UI thread and
     * runs only when loading did not fail.
     */
    public Void updateAdapter(Task<List<String>> task) throws Exception {
        fragment.adapter.clear();
        fragment.adapter.addAll(task.getResult());
        fragment.adapter.notifyDataSetChanged();
        return null;
    }
}

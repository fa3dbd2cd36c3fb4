/*
 * Runs after the background clear of search history finishes and asks the owning fragment to
 * reload its list.
 */
package com.selvozo.idoipo.activity.common;

import bolts.Continuation;
import bolts.Task;

class ClearHistoryContinuation implements Continuation {
    final ClearHistoryClickListener clickListener;
    ClearHistoryContinuation(ClearHistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Object then(Task task) throws Exception {
        return reloadHistory(task);
    }

    /**
     * The task's outcome is ignored, so a failed clear still triggers a reload, which then shows
     * whatever the history store still holds.
     */
    public Void reloadHistory(Task<Void> task) throws Exception {
        clickListener.fragment.loadHistory();
        return null;
    }
}

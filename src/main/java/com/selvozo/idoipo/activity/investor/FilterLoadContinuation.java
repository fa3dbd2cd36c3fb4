/*
 * Bolts continuation that, once the filter data is loaded, has the activity re-apply the saved
 * selections to its views; the task's string result is ignored.
 */
package com.selvozo.idoipo.activity.investor;

import bolts.Continuation;
import bolts.Task;

class FilterLoadContinuation implements Continuation<String, Task<String>> {
    final InvestorFilterActivity activity;

    FilterLoadContinuation(InvestorFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Task<String> then(Task<String> task) throws Exception {
        return onFilterLoaded(task);
    }

    public Task<String> onFilterLoaded(Task<String> result) throws Exception {
        activity.restoreFilterSelection();
        return null;
    }
}

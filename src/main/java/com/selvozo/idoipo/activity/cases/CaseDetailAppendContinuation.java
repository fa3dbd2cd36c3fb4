/*
 * Runs after a Bolts task yields the built detail rows: appends them to the detail activity's list
 * and redraws its adapter.
 */
package com.selvozo.idoipo.activity.cases;

import java.util.List;

import bolts.Continuation;
import bolts.Task;

class CaseDetailAppendContinuation implements Continuation<List<Object>, Object> {
    final CaseDetailActivity activity;

    CaseDetailAppendContinuation(CaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object then(Task<List<Object>> task) throws Exception {
        // Appends rather than replaces, so rows already shown stay first.
        activity.contentItems.addAll(task.getResult());
        activity.adapter.notifyDataSetChanged();
        return null;
    }
}

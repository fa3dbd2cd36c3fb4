/*
 * Completes a section load: titles the toolbar from the detail the parser stored, then appends the
 * parsed rows and redraws the list.
 */
package com.selvozo.idoipo.activity.cases;

import java.util.List;

import bolts.Continuation;
import bolts.Task;

class CaseSectionLoadContinuation implements Continuation<List<Object>, Object> {
    final CaseDetailSectionActivity activity;

    CaseSectionLoadContinuation(CaseDetailSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object then(Task<List<Object>> task) throws Exception {
        // activity.detail is set by CaseSectionParser only when the reply's result code is "0".
        activity.setToolbarTitle(activity.detail.getTitle());
        activity.contentItems.addAll(task.getResult());
        activity.adapter.notifyDataSetChanged();
        return null;
    }
}

/*
 * Sends clicks on the evaluation submit view to the activity's submitComment.
 */
package com.selvozo.idoipo.activity.qa;

import android.view.View;

/**
 * Forwards clicks on the submit view to submitComment, the same path as the menu action.
 */
class EvaluateSubmitClickListener implements View.OnClickListener {
    final ServiceEvaluateActivity activity;

    EvaluateSubmitClickListener(ServiceEvaluateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // No checks are made here; submitComment itself decides whether anything is sent.
        this.activity.submitComment();
    }
}

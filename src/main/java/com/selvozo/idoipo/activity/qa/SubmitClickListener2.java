package com.selvozo.idoipo.activity.qa;

import android.view.View;

/**
 * Forwards clicks on the submit view to submitComment, the same path as the menu action.
 */
class SubmitClickListener2 implements View.OnClickListener {
    final ServiceEvaluateActivity activity;

    SubmitClickListener2(ServiceEvaluateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.submitComment();
    }
}

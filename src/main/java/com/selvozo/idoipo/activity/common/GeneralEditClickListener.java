/*
 * Reads the edit box text when the submit control is tapped and hands it with the tapped view to
 * the activity's submit logic.
 */
package com.selvozo.idoipo.activity.common;

import android.view.View;

class GeneralEditClickListener implements View.OnClickListener {
    final GeneralEditActivity activity;
    GeneralEditClickListener(GeneralEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.contentInput.getText().toString();
        // The clicked view is passed along because the submit response and error listeners
        // re-enable it when the request ends.
        activity.submitContent(v, content);
    }
}

/*
 * Sends clicks on the submit button to the activity's submitInfo.
 */
package com.selvozo.idoipo.activity.user;

import android.view.View;

/**
 * Submit button of the verification application: uploads the pictures, then posts the form.
 */
class CorpAuthSubmitListener implements View.OnClickListener {

    final CorpAuthApplicationActivity activity;

    CorpAuthSubmitListener(CorpAuthApplicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // submitInfo shows the progress dialog and starts the picture uploads in the background.
        // The form is posted after those uploads.
        activity.submitInfo();
    }
}

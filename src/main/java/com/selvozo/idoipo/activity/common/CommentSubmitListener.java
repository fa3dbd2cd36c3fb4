/*
 * Handles the comment submit button. It disables the button to block repeated taps, and re-enables
 * it at once when the input is empty. Otherwise it sends the text through submitComment, whose
 * callback re-enables the button.
 */
package com.selvozo.idoipo.activity.common;

import android.view.View;

class CommentSubmitListener implements View.OnClickListener {

    final GeneralCommentsActivity activity;

    CommentSubmitListener(GeneralCommentsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitButton.setEnabled(false);
        if (activity.contentInput.getText().toString().isEmpty()) {
            activity.submitButton.setEnabled(true);
        } else {
            activity.submitComment(activity.contentInput.getText().toString());
        }
    }
}

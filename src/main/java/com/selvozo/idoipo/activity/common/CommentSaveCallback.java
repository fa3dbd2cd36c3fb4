/*
 * Finishes a comment submission from GeneralCommentsActivity. On any server response, whatever its
 * result code, it clears the input, empties the list, reloads from page 0 and re-enables the
 * submit button. On a network error it only re-enables the button.
 */
package com.selvozo.idoipo.activity.common;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class CommentSaveCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final GeneralCommentsActivity activity;

    CommentSaveCallback(GeneralCommentsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.contentInput.getText().clear();
        // resetList must come before loadComments so the reload starts at page 0 instead of
        // appending to the pages already shown.
        activity.resetList();
        activity.loadComments();
        activity.submitButton.setEnabled(true);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.submitButton.setEnabled(true);
    }
}

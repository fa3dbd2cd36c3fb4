/*
 * Reacts to a finished comment request by clearing the activity's comment list and fetching it
 * again from the start.
 */
package com.selvozo.idoipo.activity.common;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class GeneralCommentsCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final GeneralCommentsActivity activity;
    GeneralCommentsCallback(GeneralCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.resetList();
        activity.loadComments();
    }

    /**
     * Failures are ignored, so the current list stays as it was.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}

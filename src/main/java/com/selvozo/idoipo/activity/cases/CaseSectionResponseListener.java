/*
 * Receives the section request's body from Volley and hands it, cast to String, to the activity's
 * prepareContent.
 */
package com.selvozo.idoipo.activity.cases;

import com.android.volley.Response;

class CaseSectionResponseListener implements Response.Listener {
    final CaseDetailSectionActivity activity;

    CaseSectionResponseListener(CaseDetailSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        activity.prepareContent(response);
    }
}

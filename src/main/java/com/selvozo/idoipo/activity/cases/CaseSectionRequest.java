/*
 * Volley string request for one section, whose form body carries the current user id and the
 * section's item id.
 */
package com.selvozo.idoipo.activity.cases;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selvozo.idoipo.global.IdoipoApplication;

import java.util.HashMap;
import java.util.Map;

class CaseSectionRequest extends StringRequest {
    final CaseDetailSectionActivity activity;
    final IdoipoApplication application;

    CaseSectionRequest(CaseDetailSectionActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, IdoipoApplication application) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.application = application;
    }

    @Override
    protected Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();
        // A user id of -1 is sent as an empty uid; any other id, for example 42, is sent as its
        // decimal text "42".
        params.put("uid", application.getCurrentUserId() != -1 ? application.getCurrentUserId() + "" : "");
        // Read from the activity when Volley builds the body, not when the request is constructed.
        params.put("id", activity.itemId);
        return params;
    }
}

/*
 * Sends the case catalog POST, with the owning activity's caseId as its only form parameter, read
 * when Volley asks for the body.
 */
package com.selvozo.idoipo.activity.cases;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class CaseCatalogRequest extends StringRequest {
    final CaseCatalogActivity activity;

    CaseCatalogRequest(CaseCatalogActivity caseCatalogActivity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = caseCatalogActivity;
    }

    /**
     * Volley calls this while encoding the POST body; the map holds just "id".
     */
    protected Map<String, String> getParams() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("id", activity.caseId);
        return param;
    }
}

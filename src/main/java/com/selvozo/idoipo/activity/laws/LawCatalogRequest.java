/*
 * A Volley string request that posts the current user id and the catalog id held by
 * LawCatalogActivity.
 */
package com.selvozo.idoipo.activity.laws;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selvozo.idoipo.global.IdoipoApplication;

import java.util.HashMap;
import java.util.Map;

class LawCatalogRequest extends StringRequest
{
    final LawCatalogActivity activity;
    final IdoipoApplication application;

    LawCatalogRequest(LawCatalogActivity activity , int method, String url, Response.Listener listener, Response.ErrorListener errorListener, IdoipoApplication application)
    {
        super(method, url, listener, errorListener);
        this.activity=activity;
        this.application=application;
    }


    @Override
    protected Map<String, String > getParams()
    {
        Map map = new HashMap();
        // A user id of -1 is sent as an empty uid. User 42 is sent as "42".
        map.put("uid", application.getCurrentUserId()==-1?"":(application.getCurrentUserId()+""));
        // The id is read when Volley builds the body, not when the request is constructed.
        map.put("id", activity.comId);
        return map;

    }
}

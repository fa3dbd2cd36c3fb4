/*
 * A Volley string request for the filter screen that adds no parameters of its own.
 */
package com.selvozo.idoipo.activity.laws;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class LawFilterRequest extends StringRequest
{
    final LawFilterActivity activity;

    LawFilterRequest(LawFilterActivity activity , int method, String url, Response.Listener listener, Response.ErrorListener errorListener)
    {
        super(method, url, listener, errorListener);
        this.activity=activity;
    }


    @Override
    protected Map<String, String> getParams() throws AuthFailureError
    {
        // Defers to Volley's default, which supplies no body parameters.
        return super.getParams();
    }
}

/*
 * Wraps Volley for the app's HTTP calls: every public method goes through send, which builds a
 * StringRequest, strips null form values, decodes the body as UTF-8 and adds the request to one
 * process-wide queue. Callers either pass a callback with each call or set one with setCallBack
 * for the overloads that take none. Requests are neither cached nor retried.
 */
package com.selvozo.idoipo.global;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's form requests through one Volley queue and hands the body text to an
 * OnIdoipoReqCallBack on the main thread.
 */
public class IdoipoDataFetcher {

    /** The action API: every request that names an "action" (or a "q") goes here. */
    static final String ACTION_URL = "http://api.example/api/order";
    /** The site that answers the relative /jp/ajax/ paths. */
    static final String SITE_URL = "http://www.app.example";

    public interface OnIdoipoReqCallBack {
        void onResponse(String response);

        void onErrorResponse(VolleyError error);
    }

    /**
     * Shared by every instance and created by the first constructor, on the application context so
     * the queue holds no activity.
     */
    private static RequestQueue requestQueue;

    /**
     * Read when a request without its own callback is sent, so setCallBack must come first; with a
     * null callback the answer is dropped silently.
     */
    private OnIdoipoReqCallBack callBack;

    public IdoipoDataFetcher(Context context) {
        synchronized (IdoipoDataFetcher.class) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
    }

    public void setCallBack(OnIdoipoReqCallBack callBack) {
        this.callBack = callBack;
    }

    public void idoipo_postRequest(Map<String, String> params, OnIdoipoReqCallBack cb) {
        idoipo_postRequest(ACTION_URL, params, cb);
    }

    public void idoipo_postRequest(Map<String, String> params) {
        idoipo_postRequest(ACTION_URL, params, callBack);
    }

    public void idoipo_postRequest(String url, Map<String, String> params, OnIdoipoReqCallBack cb) {
        send(Request.Method.POST, url, params, cb);
    }

    /**
     * path is appended to SITE_URL as it is, so it must start with "/".
     */
    public void postRequest(String path, Map<String, String> params, OnIdoipoReqCallBack cb) {
        send(Request.Method.POST, SITE_URL + path, params, cb);
    }

    /** Posts {q: qid} to the action API; the answer goes to the callback given by setCallBack. */
    public void idoipo_postContentRequest(String qid) {
        Map<String, String> params = new HashMap<>();
        params.put("q", qid);
        idoipo_postRequest(ACTION_URL, params, callBack);
    }

    public void getData(String url, OnIdoipoReqCallBack cb) {
        // No body is sent: Volley only uses getParams for POST and PUT.
        send(Request.Method.GET, url, null, cb);
    }

    private void send(int method, String url, final Map<String, String> params, final OnIdoipoReqCallBack cb) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (cb != null)
                    cb.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (cb != null)
                    cb.onErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // a form post carries no null: such a key is left out
                if (params != null) {
                    // removeAll on values() deletes entries from the caller's own map; for
                    // example, {a:"1", b:null} becomes {a:"1"}.
                    params.values().removeAll(java.util.Collections.singleton((String) null));
                }
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // Decodes as UTF-8 regardless of the charset in the response headers; UTF-8 is
                    // a required Java charset, so the fallback below does not run in practice.
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    parsed = new String(response.data);
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Caching is off, so every call reaches the server.
        request.setShouldCache(false);
        // A 10 s timeout with 0 retries and backoff 1: a slow post fails once instead of being
        // sent a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        requestQueue.add(request);
    }
}

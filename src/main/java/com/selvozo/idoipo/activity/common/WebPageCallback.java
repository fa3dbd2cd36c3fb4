/*
 * Receives a fetched page for WebPageFragment, logs it, wraps it with HtmlUtils.createHtml and
 * loads the result into the fragment's WebView. The app's asset folder is the base URL, so
 * relative resources resolve against bundled assets. Errors are ignored.
 */
package com.selvozo.idoipo.activity.common;

import android.util.Log;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.HtmlUtils;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class WebPageCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final WebPageFragment owner;

    WebPageCallback(WebPageFragment webPageFragment) {
        super();
        owner = webPageFragment;
    }

    @Override
    public void onResponse(String response) {
        Log.d("::getpage", response);
        // The last argument is null, so no history URL is recorded for this content.
        owner.webView.loadDataWithBaseURL("file:///android_asset/", HtmlUtils.createHtml(response), "text/html", "utf-8", null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}

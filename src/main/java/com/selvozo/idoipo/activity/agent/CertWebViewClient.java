/*
 * Web view client that loads every requested link in the same WebView and returns true, so links
 * are not passed on to another app.
 */
package com.selvozo.idoipo.activity.agent;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CertWebViewClient extends WebViewClient {
    final AgentCertActivity activity;

    CertWebViewClient(AgentCertActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}

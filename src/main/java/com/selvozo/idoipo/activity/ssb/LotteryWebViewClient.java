/*
 * Keeps every link inside the fragment's WebView and puts the fragment into its lottery state when
 * the lottery page is opened.
 */
package com.selvozo.idoipo.activity.ssb;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LotteryWebViewClient extends WebViewClient {
    final AgentCertFragment fragment;

    LotteryWebViewClient(AgentCertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation, lottery or not, logs the URL and sends message 2 to the fragment's
        // handler.
        Log.d("::url", url);
        fragment.handler.sendEmptyMessage(2);
        // On the lottery address the title changes, the back button shows, lotteryShown is set and
        // a showTabhost broadcast is sent.
        if (url.startsWith("https://www.app-host.example/tv_app_v2/choujiang")) {
            fragment.titleView.setText("参与抽奖");
            fragment.backButton.setVisibility(View.VISIBLE);
            fragment.lotteryShown = true;
            Intent intent = new Intent("showTabhost");
            fragment.getActivity().sendBroadcast(intent);
        }
        // The URL is loaded here and true is returned, so the same WebView handles every link.
        view.loadUrl(url);
        return true;
    }
}

/*
 * Back button handler for AgentCertFragment that goes back one page in the WebView and undoes the
 * lottery state set by LotteryWebViewClient: it restores the title, hides the button and clears
 * lotteryShown.
 */
package com.selvozo.idoipo.activity.ssb;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
    final AgentCertFragment fragment;

    WebBackClickListener(AgentCertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.webView.goBack();
        fragment.titleView.setText("烈火真金");
        fragment.backButton.setVisibility(View.INVISIBLE);
        fragment.lotteryShown = false;
    }
}

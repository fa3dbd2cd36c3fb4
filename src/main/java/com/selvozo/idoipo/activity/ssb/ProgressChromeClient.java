/*
 * Shows the WebView's load progress on the fragment's progress bar and hides the bar when a load
 * completes.
 */
package com.selvozo.idoipo.activity.ssb;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ProgressChromeClient extends WebChromeClient {
    final AgentCertFragment fragment;
    final ProgressBar progressBar;

    ProgressChromeClient(AgentCertFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar hides; any lower value, such as 35 on a new load, shows the bar again and
        // sets it to that value.
        if (newProgress == 100) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            if (View.INVISIBLE == progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }
}

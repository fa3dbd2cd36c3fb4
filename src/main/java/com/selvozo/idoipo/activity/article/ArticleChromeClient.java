/*
 * Keeps the article page's progress bar in step with the WebView's load progress: the bar is
 * hidden once loading reaches 100 and shown with the current value otherwise.
 */
package com.selvozo.idoipo.activity.article;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ArticleChromeClient extends WebChromeClient {

    final ArticleDetailActivity activity;
    final ProgressBar progressBar;

    ArticleChromeClient(ArticleDetailActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden. Any lower value first makes a hidden bar visible again, so a
        // later page load reuses the same bar. For example, 40 leaves the bar visible at 40.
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

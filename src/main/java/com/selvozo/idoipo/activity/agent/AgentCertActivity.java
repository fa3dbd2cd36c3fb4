/*
 * getLayoutId names agent_cert_page, which must contain the webview view that onCreate looks up.
 * onCreate sets the toolbar title, installs a CertWebViewClient built with this activity, and
 * loads the address passed in the intent.
 */
package com.selvozo.idoipo.activity.agent;

import android.os.Bundle;
import android.webkit.WebView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;

/**
 * Shows the consultant's certificate page given as extra "url".
 */
public class AgentCertActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("执业证书");
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new CertWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agent_cert_page;
    }
}

/*
 * Shows a web page in an embedded WebView, opening the login screen first when no user is signed
 * in. onResume uses an application-wide flag to decide whether to load the page or ask for a
 * login, and onActivityResult clears that flag after a good login so the next resume loads.
 * LotteryWebViewClient and WebBackClickListener read and write webView, titleView, backButton and
 * lotteryShown directly, and ProgressChromeClient drives the progress bar. All of these must be
 * set up in onCreateView before any page loads.
 */
package com.selvozo.idoipo.activity.ssb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.global.IdoipoApplication;

public class AgentCertFragment extends Fragment implements Handler.Callback, View.OnTouchListener {
    WebView webView;
    View backButton;
    TextView titleView;
    boolean lotteryShown;

    /**
     * Messages from onTouch and LotteryWebViewClient arrive at handleMessage below, which does not
     * consume them.
     */
    final Handler handler = new Handler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.agent_cert, null);
        webView = (WebView) view.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport plus overview mode lay the page out at its own width and then zoom it out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        // JavaScript and DOM storage stay on for every page this WebView loads, including pages
        // reached through links.
        settings.setJavaScriptEnabled(true);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        titleView = (TextView) view.findViewById(R.id.tv_toolbar_title);
        backButton = view.findViewById(R.id.ibtn_back);
        // Hidden until LotteryWebViewClient opens the lottery page; WebBackClickListener hides it
        // again.
        backButton.setVisibility(View.INVISIBLE);
        backButton.setOnClickListener(new WebBackClickListener(this));

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_webpage_load);
        progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.system_color), PorterDuff.Mode.SRC_IN);

        webView.setWebChromeClient(new ProgressChromeClient(this, progressBar));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag lives on the application object, so it outlives this fragment; while it is
        // true, a resume neither reloads the page nor opens the login screen.
        if (!IdoipoApplication.getInstance().isFireWebViewShown()) {
            if (!IdoipoApplication.getInstance().hasLogined()) {
                Intent intent = new Intent(getActivity(), LoginGenenalActivity.class);
                intent.putExtra("loginToProceed", true);
                // Request code 0 sends the login result back to onActivityResult below.
                startActivityForResult(intent, 0);
            } else {
                // Uri.encode escapes the mobile number so that characters such as + survive as a
                // query value.
                String loadUrl = "https://www.app-host.example/tv_app_v2?mobile=" + Uri.encode(IdoipoApplication.getInstance().getCurrentUser().getMobile());
                webView.loadUrl(loadUrl);
                webView.setWebViewClient(new LotteryWebViewClient(this));
            }
        }
        // Set on every resume, including one that has just started a login; a canceled login
        // leaves it true, so later resumes do not offer the login screen again.
        IdoipoApplication.getInstance().setIsFireWebViewShown(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // signed in: the page loads on the resume that follows
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK clears the flag; any other result code leaves it set.
            IdoipoApplication.getInstance().setIsFireWebViewShown(false);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false passes every message on to Handler.handleMessage, which does nothing by
        // default.
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.webview) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Queues message 1 half a second after each press; the touch still reaches the
                // WebView, because this method returns false.
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
        return false;
    }
}

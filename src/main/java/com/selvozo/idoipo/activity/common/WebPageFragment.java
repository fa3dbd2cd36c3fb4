package com.selvozo.idoipo.activity.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

public class WebPageFragment extends Fragment {

    WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.basic_webpage, null);
        webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // The "url" argument must be set. It is passed to the fetcher as the URL of the page to
        // fetch.
        loadPage(getArguments().getString("url"));
        return view;
    }

    /**
     * Fetches the page content; WebPageCallback renders it into webView.
     */
    private void loadPage(String url) {
        new IdoipoDataFetcher(getActivity()).getData(url, new WebPageCallback(this));
    }
}

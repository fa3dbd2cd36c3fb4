/*
 * Shows the meeting record of one order in a WebView. The order id from the intent is posted with
 * action get_record, and ConsultRecordCallback, given this activity, handles the reply.
 */
package com.selvozo.idoipo.activity.qa;

import android.os.Bundle;
import android.webkit.WebView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.util.HashMap;
import java.util.Map;

public class ConsultRecordActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("会议记录");

        recordView = (WebView) findViewById(R.id.webview_consult_record);
        fetcher = new IdoipoDataFetcher(this);
        orderId = getIntent().getStringExtra("orderId");
        loadRecord();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.consult_record;
    }

    private String orderId;
    WebView recordView;
    private IdoipoDataFetcher fetcher;

    /**
     * Runs once from onCreate, using whatever id the intent supplied.
     */
    private void loadRecord() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_record");
        params.put("id", orderId);
        fetcher.idoipo_postRequest(params, new ConsultRecordCallback(ConsultRecordActivity.this));
    }
}

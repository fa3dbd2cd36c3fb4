/*
 * Shows a paid order's summary after payment. It extends AppCompatActivity directly and sets its
 * own layout. The order id from the intent is posted with action get_orderinfo,
 * PaidOrderInfoCallback receives the reply, and PaidOrderEvaluateClickListener handles the confirm
 * button.
 */
package com.selvozo.idoipo.activity.qa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.util.HashMap;
import java.util.Map;

public class PaidOrderInfoActivity extends AppCompatActivity {

    TextView agentNameText, dayText, durationText, priceText, orderIdText;
    private IdoipoDataFetcher fetcher;
    String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        priceText = (TextView) findViewById(R.id.tv_order_price);
        dayText = (TextView) findViewById(R.id.tv_order_day);
        durationText = (TextView) findViewById(R.id.tv_duration);
        agentNameText = (TextView) findViewById(R.id.tv_agent_name);
        fetcher = new IdoipoDataFetcher(this);
        orderId = getIntent().getStringExtra("orderId");
        loadOrderInfo();
        findViewById(R.id.btn_affirm).setOnClickListener(new PaidOrderEvaluateClickListener(this));
    }

    private void loadOrderInfo() {
        // Without an order id nothing is requested, and the views keep their layout text.
        if(orderId != null) {
            Map<String, String> params = new HashMap<>();
            params.put("order_id", orderId);
            params.put("action", "get_orderinfo");
            fetcher.idoipo_postRequest(params, new PaidOrderInfoCallback(this));
        }
    }}

/*
 * Fills the consult pay screen from the server's order details. On code 0 it marks the screen
 * ready to pay, converts the due amount from cents to yuan for totalPrice and writes the formatted
 * amount, date, time range and duration into the views. It then lets the activity recompute the
 * amount views. A failure shows the server message; a network error shows a generic toast.
 */
package com.selvozo.idoipo.activity.qa;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.math.BigDecimal;

class OrderInfoCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final ConsultPayActivity activity;

    OrderInfoCallback(ConsultPayActivity consultPayActivity) {
        this.activity = consultPayActivity;
    }

    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(this.activity, R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
    }

    public void onResponse(String value) {
        Log.d("ConsultPay::OrderInfo", value);
        JSONObject object = JSON.parseObject(value);
        if (object.getIntValue("code") == 0) {
            // PayClickListener sends no pay request until this flag is true, so payment is
            // possible only after these details have loaded.
            this.activity.isPaying = true;
            JSONObject arrayValue = object.getJSONObject("content");
            this.activity.agentNameText.setText(arrayValue.getString("anickname"));
            try {
                // due arrives in cents: "12500" becomes 125.0 yuan. If it is not numeric, the
                // exception is only printed, totalPrice keeps its previous value and the text
                // views are still filled.
                this.activity.totalPrice = BigDecimal.valueOf(Double.valueOf(arrayValue.getString("due")).doubleValue()).divide(BigDecimal.valueOf(100.0d)).doubleValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            this.activity.needAmountText.setText(CommonUtils.formatMoney(arrayValue.getString("due"), "元"));
            this.activity.dueValueText.setText(CommonUtils.formatMoney(arrayValue.getString("due"), null));
            // The discount starts at 0 here; coupon selection can change it later through
            // refreshAmountViews.
            this.activity.discountText.setText("0");
            this.activity.amountText.setText(CommonUtils.formatMoney(arrayValue.getString("due"), null));
            this.activity.consultDayText.setText(arrayValue.getString("day"));
            // The server stores the hour range comma-separated and the screen shows it with a
            // dash, so "9,11" is displayed as "9-11". TimeRangeCallback converts the other way
            // when creating the order.
            this.activity.timeRangeText.setText(arrayValue.getString("hour").replace(",", "-"));
            this.activity.durationText.setText(arrayValue.getString("duration") + "小时");
            this.activity.refreshAmountViews();
            return;
        }
        // The failure text is read from the msg key here, while the other callbacks in this
        // package read content.
        Toast.makeText(this.activity, object.getString("msg"), Toast.LENGTH_SHORT).show();
    }
}

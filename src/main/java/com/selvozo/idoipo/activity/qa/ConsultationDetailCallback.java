/*
 * Fills the order detail fragment's text views from a consultation detail response. Code 0 reads
 * the content object: agent and payer nicknames, the amount due formatted with the 元 unit, the
 * day, the time range, the duration in hours and the creation time. Other codes toast msg, and
 * network failures toast the generic network error string.
 */
package com.selvozo.idoipo.activity.qa;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

/**
 * 咨询详情回调函数
 */
/*package local*/ class ConsultationDetailCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    private final ConsultationInfoActivity.OrderDetailFragment owner;

    /*package local*/ ConsultationDetailCallback(ConsultationInfoActivity.OrderDetailFragment orderDetailFragment) {
        owner = orderDetailFragment;
    }

    @Override
    public void onResponse(String jsonStr) {
        Log.d("ConsultationDetail", jsonStr);
        JSONObject jsonObj = JSON.parseObject(jsonStr);
        if(jsonObj.getIntValue("code") == 0){
            JSONObject jsonObject = jsonObj.getJSONObject("content");
            owner.agentNameText.setText(jsonObject.getString("anickname"));
            owner.prepayText.setText(CommonUtils.formatMoney(jsonObject.getString("due"), "元"));
            owner.orderDayText.setText(jsonObject.getString("day"));
            owner.payUserText.setText(jsonObject.getString("nickname"));
            String time = jsonObject.getString("hour");
            // A missing or empty hour becomes an empty string, so the replace below never runs on
            // null.
            if(TextUtils.isEmpty(time)){
                time = "";
            }
            // Commas separate the ends of the range, so "9,11" shows as "9-11".
            owner.timeRangeText.setText(time.replace(",", "-"));
            owner.durationText.setText(jsonObject.getString("duration") + "小时");
            owner.createTimeText.setText(jsonObject.getString("time"));
        } else {
            // Errors here come in msg, unlike ConsultRecordCallback, which reads content.
            Toast.makeText(owner.getActivity(), jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(owner.getActivity(), R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
    }
}

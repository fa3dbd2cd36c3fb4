/*
 * Populates PaidOrderInfoActivity from the paid order detail response. Code 0 shows the activity's
 * own orderId, the agent nickname, the amount due formatted with the 元 unit, the day and hour
 * range together, and the duration in hours. Other codes toast msg, and network failures toast the
 * generic network error string.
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

/**
 * 已付款订单详情界面回调函数
 */
/*package local*/ class PaidOrderInfoCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final PaidOrderInfoActivity owner;

    /*package local*/ PaidOrderInfoCallback(PaidOrderInfoActivity paidOrderInfoActivity) {
        owner = paidOrderInfoActivity;
    }

    @Override
    public void onResponse(String jsonStr) {
        Log.i("PaidOrderInfo", jsonStr);
        JSONObject jsonObj = JSON.parseObject(jsonStr);
        if(jsonObj.getIntValue("code") == 0){
            JSONObject jsonObject = jsonObj.getJSONObject("content");
            // The order id shown is the one the activity already holds, not a field of the
            // response.
            owner.orderIdText.setText(owner.orderId);
            owner.agentNameText.setText(jsonObject.getString("anickname"));
            owner.priceText.setText(CommonUtils.formatMoney(jsonObject.getString("due"), "元"));
            // Day and range are joined by a space and commas in hour become dashes, so day "d"
            // with hour "9,11" shows "d 9-11".
            owner.dayText.setText(jsonObject.getString("day") + " " + jsonObject.getString("hour").replace(",", "-"));
            owner.durationText.setText(jsonObject.getString("duration") + "小时");
        } else {
            Toast.makeText(owner, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(owner, R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles the weixin_pay response. On code 0 the content object is passed to the activity's
 * startWechatPay to open the payment. Any other code shows the server's content string, and a
 * network error shows the generic toast.
 */
package com.selvozo.idoipo.activity.qa;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.LogUtils;

class PayResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final PayClickListener clickListener;

    PayResponseCallback(PayClickListener payClickListener) {
        this.clickListener = payClickListener;
    }

    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(this.clickListener.activity, R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
    }

    public void onResponse(String value) {
        JSONObject object = JSON.parseObject(value);
        LogUtils.d("ConsultPay", value);
        if (object.getInteger("code").intValue() == 0) {
            this.clickListener.activity.startWechatPay(object.getJSONObject("content"));
        } else {
            Toast.makeText(this.clickListener.activity, object.getString("content"), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Reports the result of an invoice submission. Code 0 shows a success toast and closes
 * GetInvoiceActivity. Any other code shows the server's content text and keeps the form open. A
 * network error shows a generic toast.
 */
package com.selvozo.idoipo.activity.agentask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

class InvoiceSubmitCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final GetInvoiceActivity activity;

    InvoiceSubmitCallback(GetInvoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String s) {
        JSONObject jsonObject = JSON.parseObject(s);
        // When parsing gives null, the callback ends without any message.
        if (jsonObject != null) {
            if (jsonObject.getIntValue("code") == 0) {
                ToastUtils.showToast(activity, "提交成功");
                activity.finish();
            } else {
                ToastUtils.showToast(activity, jsonObject.getString("content"));
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ToastUtils.showToast(activity, "网络错误");
    }
}

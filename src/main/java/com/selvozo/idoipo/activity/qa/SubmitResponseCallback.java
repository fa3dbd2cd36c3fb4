/*
 * Handles the answer to the comment submission. On success it shows a toast, broadcasts
 * "evaluateOk" so other screens can react, and closes the evaluation screen. Otherwise it shows
 * the server's content string, and a network error shows the generic message.
 */
package com.selvozo.idoipo.activity.qa;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

class SubmitResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final ServiceEvaluateActivity activity;

    SubmitResponseCallback(ServiceEvaluateActivity activity) {
        this.activity = activity;
    }

    public void onErrorResponse(VolleyError volleyError) {
        ToastUtils.showToast(this.activity, this.activity.getString(R.string.error_get_network_data));
    }

    public void onResponse(String s) {
        Log.d("ServiceEvaluateActivity", s);
        JSONObject object = JSON.parseObject(s);
        // A code of 0 counts as success.
        if ((object.getInteger("code").intValue() == 0) || ("0".equals(object.getInteger("code")))) {
            ToastUtils.showToast(this.activity, "提交成功");
            // Sent before finish() so that receivers learn of the new comment while the evaluation
            // screen is still closing.
            activity.sendBroadcast(new Intent("evaluateOk"));
            this.activity.finish();
        } else {
            ToastUtils.showToast(this.activity, object.getString("content"));
        }
    }
}

/*
 * Handles the reply to an SMS verification code request from RetrievePasswordActivity. A reply
 * whose code is "0" starts the activity's resend countdown and stores the returned user id on the
 * activity. Other parsed replies show the server's msg text. An empty, null or unparsable reply
 * shows a generic failure toast.
 */
package com.selvozo.idoipo.activity.user;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

class SmsCodeCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final RetrievePasswordActivity activity;

    SmsCodeCallback(RetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("::passcode", response);
        if (null != response && !response.isEmpty()) {
            JSONObject jsonObject = null;
            try {
                // A parse failure is caught and logged, which leaves jsonObject null so the first
                // branch below reports failure.
                jsonObject = JSON.parseObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                ToastUtils.showToast(activity, "获取短信验证码失败");
            } else if ("0".equals(jsonObject.get("code"))) {
                activity.countDownTimer.start();
                activity.userId = jsonObject.getString("userid");

                ToastUtils.showToast(activity, "获取短信验证码成功");

            } else {
                ToastUtils.showToast(activity, jsonObject.getString("msg"));
            }
        } else {
            ToastUtils.showToast(activity, "获取短信验证码失败");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network error re-enables the code button so the user can retry, since no countdown was
        // started.
        activity.getCodeButton.setEnabled(true);
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
    }
}

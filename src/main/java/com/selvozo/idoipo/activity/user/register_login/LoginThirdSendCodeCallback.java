/*
 * Handles the reply to the SMS-code request from LoginThridActivity.sendVerificationCode. The
 * get-code button, disabled before sending, is re-enabled on every outcome. The activity's
 * countdown timer is started only when the reply parses and carries code 0; every other case shows
 * a toast.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.vo.MsgVo;

class LoginThirdSendCodeCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final LoginThridActivity activity;

    LoginThirdSendCodeCallback(LoginThridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Re-enabled before parsing so that a bad or failing reply still lets the user ask again.
        activity.getCodeButton.setEnabled(true);
        if (response != null && !response.isEmpty()) {
            MsgVo msgVo = null;
            try {
                msgVo = JSON.parseObject(response, MsgVo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (msgVo == null) {
                Toast.makeText(activity, "获取短信验证码失败", Toast.LENGTH_SHORT).show();
            } else if (msgVo.getCode() == 0) {
                // The timer runs only after a confirmed send, so a failed request never starts a
                // countdown.
                activity.countDownTimer.start();
                Toast.makeText(activity, "获取短信验证码成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, msgVo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "获取短信验证码失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.getCodeButton.setEnabled(true);
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
    }
}

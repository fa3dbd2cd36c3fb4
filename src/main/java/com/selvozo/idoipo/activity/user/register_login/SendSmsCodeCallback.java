/*
 * Handles the send-code reply: code 0 starts the resend countdown on the register screen, any
 * other outcome shows a failure or server message, and the progress dialog is closed on every
 * path.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.vo.MsgVo;

/**
 * 发送短信验证码后的结果回调函数
 */
class SendSmsCodeCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    /**
     * Gives access to the countdown timer and the progress dialog.
     */
    final RegisterActivity activity;

    SendSmsCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            MsgVo msgVo = null;
            try {
                // A malformed body leaves msgVo null and ends in the generic failure toast below.
                msgVo = JSON.parseObject(response, MsgVo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 短信验证码发送成功
            if (msgVo == null) {
                Toast.makeText(activity, "获取短信验证码失败", Toast.LENGTH_SHORT).show();
            } else if (msgVo.getCode() == 0) {
                // The countdown starts only when the server accepts the request, and
                // SmsCountDownTimer then disables the get-code button.
                activity.countDownTimer.start();
                Toast.makeText(activity, "获取短信验证码成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, msgVo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "获取短信验证码失败", Toast.LENGTH_SHORT).show();
        }
        // Here the dialog is dismissed after the toast, but on the error path it is dismissed
        // before.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
    }
}

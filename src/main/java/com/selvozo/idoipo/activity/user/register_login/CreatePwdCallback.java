/*
 * Reports the result of creating a password with a toast and then closes the screen, so every
 * reply, whether success, server error or network failure, ends the activity.
 */
package com.selvozo.idoipo.activity.user.register_login;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.vo.MsgVo;

class CreatePwdCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final CreatePwdActivity activity;

    CreatePwdCallback(CreatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // A null or empty body counts as failure and is not parsed.
        if (response == null || response.isEmpty()) {
            ToastUtils.showToast(activity, "修改新密码失败");
        } else {
            MsgVo msgVo = JSON.parseObject(response, MsgVo.class);
            if (msgVo.getCode() == 0) {
                ToastUtils.showToast(activity, "创建新密码成功");
            } else {
                // A non-zero code shows the server's own message.
                ToastUtils.showToast(activity, msgVo.getMsg());
            }
        }
        // Every branch above reaches this line.
        activity.finish();
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(activity, activity.getString(R.string.error_get_network_data));
        activity.finish();
    }
}

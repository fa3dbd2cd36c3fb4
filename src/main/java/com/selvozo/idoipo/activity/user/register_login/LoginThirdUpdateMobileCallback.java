/*
 * Handles the reply to LoginThridActivity.updateMobile, which binds a mobile number to the current
 * account. On code 0 it logs an analytics event and hands off to the activity's ThirdLoginHelper
 * with fetchUserType. Otherwise it toasts the server message. Both response and error paths
 * dismiss the progress dialog that updateMobile showed.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.vo.UserInfoVO;
import com.umeng.analytics.MobclickAgent;

class LoginThirdUpdateMobileCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final LoginThridActivity activity;

    LoginThirdUpdateMobileCallback(LoginThridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        UserInfoVO userVO = null;
        // A reply that fails to parse leaves userVO null and shows no toast, but the dialog below
        // is still dismissed.
        if (response != null && !response.isEmpty()) {
            IdoipoApplication.getInstance();
            try {
                userVO = JSON.parseObject(response, UserInfoVO.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (userVO != null) {
                if (userVO.getCode() == 0) {
                    MobclickAgent.onEvent(activity, "更新手机号成功后，选角色");
                    // The next step after a successful update is delegated to loginHelper, with
                    // the activity and 0 as arguments.
                    activity.loginHelper.fetchUserType(activity, 0);
                    Toast.makeText(activity, "更新成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, userVO.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
        }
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

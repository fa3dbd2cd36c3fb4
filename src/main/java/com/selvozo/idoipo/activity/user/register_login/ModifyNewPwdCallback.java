/*
 * Handles the change-password reply: code 0 closes the screen, and any other code keeps it open
 * and shows the server's msg.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

class ModifyNewPwdCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final ModifyNewPwdActivity activity;

    ModifyNewPwdCallback(ModifyNewPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("::modify_pass", response);
        JSONObject respObj = JSON.parseObject(response);
        // fastjson's getIntValue yields 0 when "code" is missing, so such a reply also counts as
        // success.
        if (respObj.getIntValue("code") == 0){
            activity.finish();
        }else {
            String msg = respObj.getString("msg");
            ToastUtils.showToast(activity, msg);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The screen stays open after a network error.
        ToastUtils.showToast(activity, activity.getString(R.string.error_get_network_data));
    }
}

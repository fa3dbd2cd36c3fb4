/*
 * Handles the reply to a single profile-field update: on code 0 it copies the value into the
 * current user for the gender and good_area keys, and the screen is refreshed whether or not the
 * update worked.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.vo.MsgVo;

class UpdateFieldCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final EditUserInfoActivity activity;
    /**
     * Field name sent to the server; only "gender" and "good_area" change local state.
     */
    final String key;
    /**
     * For good_area this is the comma-joined id list built by AreaSelectCallback.
     */
    final String value;

    UpdateFieldCallback(EditUserInfoActivity activity, String key, String value) {
        this.activity = activity;
        this.key = key;
        this.value = value;
    }

    @Override
    public void onResponse(String response) {
        MsgVo msgVo = JSON.parseObject(response, MsgVo.class);
        if (msgVo != null) {
            if (msgVo.getCode() == 0) {
                IdoipoApplication application = IdoipoApplication.getInstance();
                if ("gender".equals(key)) {
                    application.getCurrentUser().setGender(value);
                } else if ("good_area".equals(key)) {
                    application.getCurrentUser().setAreaids(value);
                }
                Toast.makeText(activity, "更新成功", Toast.LENGTH_SHORT).show();
            } else {
                // On failure the toast shows the reply's content field, not msg.
                Toast.makeText(activity, msgVo.getContent(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "服务器返回为空", Toast.LENGTH_SHORT).show();
        }
        // Runs on every response path, as it does in the error handler.
        activity.refreshInfo();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
        activity.refreshInfo();
    }
}

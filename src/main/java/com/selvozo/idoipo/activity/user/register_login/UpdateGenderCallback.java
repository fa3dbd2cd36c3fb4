/*
 * Handles the gender update reply for the gender screen: code 0 stores the new value on the
 * current user and closes the screen, and a null parse shows a server-error toast.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.vo.MsgVo;

class UpdateGenderCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final EditGenderActivity activity;
    /**
     * Numeric gender sent to the server, kept so it can be stored as a string on success.
     */
    final int gender;

    UpdateGenderCallback(EditGenderActivity activity, int gender) {
        this.activity = activity;
        this.gender = gender;
    }

    @Override
    public void onResponse(String response) {
        MsgVo msgVo = null;
        try {
            // A malformed body is caught and handled like a null parse.
            msgVo = JSON.parseObject(response, MsgVo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A non-zero code shows no toast and leaves the screen open.
        if (msgVo != null) {
            if (msgVo.getCode() == 0) {
                Toast.makeText(activity, "更新成功", Toast.LENGTH_SHORT).show();
                IdoipoApplication.getInstance().getCurrentUser().setGender(String.valueOf(gender));
                activity.finish();
            }
        } else {
            Toast.makeText(activity, "服务器错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
    }
}

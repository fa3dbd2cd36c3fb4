/*
 * Handles the unbind reply for a third-party account: on success it clears the matching local bind
 * flag and redraws the profile list, otherwise it shows a failure or server message.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.vo.MsgVo;

/**
 * 解除绑定的回调结果
 */
class UnbindCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final EditUserInfoActivity activity;
    /**
     * The account kind given when the unbind was requested; only the value 3 is told apart.
     */
    final int type;

    UnbindCallback(EditUserInfoActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResponse(String response) {
        // A null or empty body is not parsed and counts as failure.
        if (response == null || response.isEmpty()) {
            Toast.makeText(activity, "解除绑定失败", Toast.LENGTH_SHORT).show();
        } else {
            MsgVo msgVo = JSON.parseObject(response, MsgVo.class);
            if (msgVo.getCode() == 0) {
                Toast.makeText(activity, "解除绑定成功", Toast.LENGTH_SHORT).show();

                // 3 表示 QQ
                if (type == 3) {
                    AppPrefrence.saveQQBinded(activity, false);
                } else {
                    // Any type other than 3 clears the Weixin flag.
                    AppPrefrence.saveWeixinBinded(activity, false);
                }

                // Redraws the rows after the flag change so they can show the unbound state.
                activity.infoAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity, msgVo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles the reply to UserInfoFetcher's request and borrows the fetcher's context for toasts and
 * broadcasts. On success the parsed user replaces the application's current user. The id and type
 * are read before the swap and written back after it, so the signed-in id and role survive
 * whatever content carries.
 */
package com.selvozo.idoipo.service;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.model.UserInfo;

/**
 * Reply to UserInfoFetcher's get_t_userinfo: code 0 replaces the current user with content,
 * keeping its id and type, and asks the screens to redraw; any other code shows content.
 */
class UserInfoCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final UserInfoFetcher fetcher;

    UserInfoCallback(UserInfoFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onResponse(String response) {
        // When parsing gives null, the method ends with no toast and no broadcast.
        JSONObject json = JSON.parseObject(response);
        if (json == null) {
            return;
        }
        // getIntValue returns 0 when code is absent, so a reply without a code counts as success.
        if (0 == json.getIntValue("code")) {
            IdoipoApplication application = IdoipoApplication.getInstance();
            // These are read before setCurrentUser replaces the user; read afterwards they would
            // come from the new object.
            int userId = application.getCurrentUserId();
            // getCurrentUser must not be null here, or this line throws before anything is
            // replaced.
            int type = application.getCurrentUser().getType();
            UserInfo userInfo = json.getObject("content", UserInfo.class);
            application.setCurrentUser(userInfo);
            application.getCurrentUser().setUserid(userId);
            application.getCurrentUser().setType(type);
            // The refresh_userinfo broadcast tells listening screens to redraw from the new
            // current user.
            fetcher.context.sendBroadcast(new Intent("refresh_userinfo"));
        } else {
            ToastUtils.showToast(fetcher.context, json.getString("content"));
        }
    }

    /**
     * Network errors are ignored: no toast is shown and the current user stays as it was.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}

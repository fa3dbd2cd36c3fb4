/*
 * Handles the user-info response requested by HomeTabActivity.refreshUserInfo. On code 0 it
 * replaces the application's current user, restores the id and type captured at request time,
 * revalidates the chat account and broadcasts refresh_userinfo. Any other code shows the content
 * as a toast.
 */
package com.selvozo.idoipo.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.model.UserInfo;

final class UserInfoCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final IdoipoApplication application;
    final int userId;
    final int userType;
    final Context context;

    UserInfoCallback(IdoipoApplication application, int userId, int userType, Context context) {
        this.application = application;
        this.userId = userId;
        this.userType = userType;
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        Log.d("::userinfo", response);
        // A null or empty body does nothing at all, not even the chat validation.
        if(response != null && !response.isEmpty()){
            try {
                JSONObject json = JSON.parseObject(response);
                int code = json.getIntValue("code");
                if(0 == code){
                    UserInfo userInfo = json.getObject("content", UserInfo.class);
                    application.setCurrentUser(userInfo);
                    // The parsed object's id and type are overwritten with the values captured
                    // when the request was made.
                    application.getCurrentUser().setUserid(userId);
                    application.getCurrentUser().setType(userType);
                    HomeTabActivity.validateChatAccount(context);
                    Intent intent = new Intent("refresh_userinfo");
                    context.sendBroadcast(intent);
                }else{
                    ToastUtils.showToast(context, json.getString("content"));
                }

            } catch (JSONException e) {
                // A malformed body is only logged, so neither the current user nor the chat
                // account is touched.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a network error the chat account is still validated with whatever user is already
        // stored.
        HomeTabActivity.validateChatAccount(context);
    }

}

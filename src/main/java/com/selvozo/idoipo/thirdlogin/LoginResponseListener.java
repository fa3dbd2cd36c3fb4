/*
 * Completes a role choice after a third-party sign-in. The reply is parsed into a UserInfoVO. On
 * code 0 the application's current user gets the chosen type, plus the mobile and status from
 * info. The user is then persisted through AppPrefrence and helper.userInfoDao before any screen
 * is told. helper supplies the DAO and the login broadcast, and context serves both as the toast
 * target and as the starter of HomeTabActivity.
 */
package com.selvozo.idoipo.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.activity.HomeTabActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.vo.UserInfoVO;

/**
 * Reply to user_business / user_agency: the signed-in user now has that role (0 company, 1
 * consultant). The role and session are stored, the sign-in is announced and the home tabs open.
 */
class LoginResponseListener implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final ThirdLoginHelper helper;
    final int type;
    final IdoipoApplication app;
    final Context context;

    LoginResponseListener(ThirdLoginHelper helper, int type, IdoipoApplication app, Context context) {
        this.helper = helper;
        this.type = type;
        this.app = app;
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        // An empty reply becomes null and gets the network message below.
        UserInfoVO vo = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, UserInfoVO.class);
        // Any non-zero code shows the server's msg and leaves the user and preferences untouched.
        if (vo == null || vo.getCode() != 0) {
            ToastUtils.showToast(context, vo == null ? "请检查网络" : vo.getMsg());
            return;
        }
        // type comes from the constructor, not the reply, so the stored role is the one the user
        // picked.
        app.getCurrentUser().setType(type);
        if (vo.getInfo() != null) {
            app.getCurrentUser().setMobile(vo.getInfo().getMobile());
            app.getCurrentUser().setStatus(vo.getInfo().getStatus());
        }
        // Preferences are written from the updated current user. The mobile saved is therefore the
        // one just copied from info, or the earlier one when info was null.
        AppPrefrence.saveCurrentId(context, app.getCurrentUserId());
        AppPrefrence.saveRoleType(context, type);
        AppPrefrence.savePhone(context, app.getCurrentUser().getMobile());
        helper.userInfoDao.save(app.getCurrentUser());
        helper.sendLoginBroadcast(type);
        context.sendBroadcast(new Intent("refresh_userinfo"));
        context.startActivity(new Intent(context, HomeTabActivity.class));
        // Only an Activity context can be finished; any other context just starts the home tabs.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * On an error nothing is saved and nothing is broadcast; only the message is shown.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(context, "请检查网络");
    }
}

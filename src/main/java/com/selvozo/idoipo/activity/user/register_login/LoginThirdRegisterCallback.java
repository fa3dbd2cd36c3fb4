/*
 * Handles the server reply to the third-party registration request sent by
 * LoginThridActivity.registerThirdUser. On a success code it makes the returned user the current
 * application user, stores id, phone, token and role in AppPrefrence, caches the user, checks the
 * chat account and opens HomeTabActivity. Other replies only show a toast. Every path ends by
 * dismissing the activity's progress dialog, which registerThirdUser showed before sending.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.HomeTabActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.EaseMobCommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.thirdlogin.ThirdLoginHelper;
import com.selvozo.idoipo.vo.UserInfoVO;

class LoginThirdRegisterCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final LoginThridActivity activity;

    LoginThirdRegisterCallback(LoginThridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // An empty or null body is treated as a failed registration; a body that fails to parse
        // leaves userVO null, and then no toast is shown at all.
        if (!TextUtils.isEmpty(response)) {
            IdoipoApplication application = IdoipoApplication.getInstance();
            UserInfoVO userVO = null;
            try {
                userVO = JSON.parseObject(response, UserInfoVO.class);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (userVO != null) {
                if (userVO.getCode() == 0) {
                    UserInfo userInfo = userVO.getInfo();
                    application.setCurrentUser(userInfo);
                    ThirdLoginHelper.syncBindState(activity, userInfo);
                    application.getCurrentUser().setUserid(userVO.getUserid());
                    application.getCurrentUser().setType(userInfo.getType());
                    application.getCurrentUser().setHeadimg(userInfo.getBigavatar());
                    // A relative avatar name is turned into a full address by prefixing the
                    // service host and /uploads/avatar/, so an info value of a/b.jpg becomes
                    // host/uploads/avatar/a/b.jpg.
                    if (!application.getCurrentUser().getHeadimg().contains("http://")) {
                        String avatar = String.format("%s/uploads/avatar/%s", "http://www.service.example", userInfo.getBigavatar());
                        application.getCurrentUser().setHeadimg(avatar);
                    }
                    AppPrefrence.saveCurrentId(activity, application.getCurrentUserId());
                    AppPrefrence.savePhone(activity, userInfo.getMobile());
                    AppPrefrence.saveToken(activity, userVO.getToken());
                    AppPrefrence.saveTokenLimit(activity, userVO.getTokenlimit());

                    //缓存userInfo
                    activity.userDao.save(userInfo);
                    // The chat account is checked with the mobile number as its name and a fixed
                    // password taken from string resources.
                    EaseMobCommonUtils.getInstance().validateAccount(activity, userInfo.getMobile(), activity.getString(R.string.easemob_password));

                    int type = userVO.getType();
                    AppPrefrence.saveRoleType(activity, type);
                    application.getCurrentUser().setType(type);
                    Intent intent = new Intent(activity, HomeTabActivity.class);
                    intent.putExtra("type", type);
                    // Listeners to login_successed are told with -1 before the home screen starts.
                    activity.sendLoginSuccessBroadcast(-1);
                    activity.startActivity(intent);
                    Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "" + userVO.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
        }
        // Runs on every response path, including parse failure and error codes, so the dialog
        // never stays up after a reply.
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

/*
 * Handles the registration reply. It parses the user, makes it the application's current user,
 * stores id, role, phone and token in preferences and the local user table, then tries a
 * chat-service login with the mobile number. For a new registration it also applies the chosen
 * role, broadcasts success, opens the home tab screen and finishes. The progress dialog is
 * dismissed first on both the reply and error paths.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.app.Activity;
import android.content.Intent;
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

/**
 * 注册的请求结果回调函数
 */
class RegisterResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    /**
     * Read for its progress dialog, user DAO, registration flag and chosen role.
     */
    final RegisterActivity activity;

    RegisterResponseCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (response == null || response.isEmpty()) {
            Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
        } else {
            IdoipoApplication application = IdoipoApplication.getInstance();
            UserInfoVO userInfoVO = null;
            try {
                // A malformed body leaves userInfoVO null, which skips all further handling and
                // shows no toast.
                userInfoVO = JSON.parseObject(response, UserInfoVO.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (userInfoVO != null) {
                // 注册成功
                if (userInfoVO.getCode() == 0) {
                    UserInfo info = userInfoVO.getInfo();
                    // Set before the lines below, which read and change getCurrentUser().
                    application.setCurrentUser(info);

                    ThirdLoginHelper.syncBindState(activity, info);

                    // The user id and token come from the reply's top level; the rest comes from
                    // its info object.
                    application.getCurrentUser().setUserid(userInfoVO.getUserid());
                    application.getCurrentUser().setType(info.getType());
                    application.getCurrentUser().setHeadimg(info.getBigavatar());
                    if (!application.getCurrentUser().getHeadimg().contains("http://")) {
                        String headUrl = String.format("%s/uploads/avatar/%s", "http://www.app-host.example", info.getBigavatar());
                        application.getCurrentUser().setHeadimg(headUrl);
                    }

                    AppPrefrence.saveCurrentId(activity, info.getUserid());
                    AppPrefrence.saveRoleType(activity, info.getType());
                    AppPrefrence.savePhone(activity, info.getMobile());
                    AppPrefrence.saveToken(activity, userInfoVO.getToken());
                    AppPrefrence.saveTokenLimit(activity, userInfoVO.getTokenlimit());

                    activity.userDao.save(info);

                    // 尝试使用当前手机号登陆环信
                    EaseMobCommonUtils.getInstance().validateAccount(activity, info.getMobile(), activity.getString(R.string.easemob_password));

                    if (activity.isNewRegister) {
                        // The role picked at registration replaces the server's type in memory and
                        // in preferences.
                        application.getCurrentUser().setType(activity.regType);
                        AppPrefrence.saveRoleType(activity, activity.regType);

                        // The column is written from the preference just saved, so it holds
                        // regType.
                        activity.userDao.updateColumn("type", AppPrefrence.getRoleType(activity) + "", application.getCurrentUserId() + "");
                        Intent intent = new Intent(activity, HomeTabActivity.class);
                        // 判定是哪种类型的用户
                        intent.putExtra("roleType", application.getCurrentUser().getType());
                        // The broadcast goes out before the home screen starts and this screen
                        // finishes.
                        activity.sendLoginSuccessBroadcast(Activity.RESULT_OK);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                    // Shown on both paths, including after finish for a new registration.
                    Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
                    // 注册失败
                } else {
                    // A non-zero code shows the server's message and keeps the screen open.
                    Toast.makeText(activity, userInfoVO.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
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

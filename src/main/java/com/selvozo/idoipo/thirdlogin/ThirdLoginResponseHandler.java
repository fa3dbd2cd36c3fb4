/*
 * Decides where a third-party sign-in goes after checkuser answers. The constructor captures the
 * progress dialog, openId, value, the account type and the request map, and helper provides the
 * activity, the DAO and the login broadcast. A successful reply either completes the sign-in here
 * or opens LoginThridActivity. The extras on that screen tell it whether the account already
 * exists or is being registered.
 */
package com.selvozo.idoipo.thirdlogin;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.activity.HomeTabActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginThridActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.vo.UserInfoVO;

import java.util.Map;

/**
 * Reply to checkuser. exist 1: the account is known and is signed in here; without a mobile (or
 * as a type 2 account) it still goes to LoginThridActivity to verify a phone. exist 0: a new user,
 * LoginThridActivity registers the phone together with the third-party account.
 */
class ThirdLoginResponseHandler implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final ThirdLoginHelper helper;
    final Dialog progressDialog;
    final String openId;
    final String value;
    final int type;
    final Map<String, Object> map;

    ThirdLoginResponseHandler(ThirdLoginHelper helper, Dialog progressDialog, String openId, String value, int type, Map<String, Object> map) {
        this.helper = helper;
        this.progressDialog = progressDialog;
        this.openId = openId;
        this.value = value;
        this.type = type;
        this.map = map;
    }

    @Override
    public void onResponse(String response) {
        // The dialog is dismissed before anything else, so no branch below, including the early
        // returns, leaves it showing.
        progressDialog.dismiss();
        // An empty reply becomes null and ends with the failure toast.
        UserInfoVO vo = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, UserInfoVO.class);
        if (vo == null) {
            ToastUtils.showToast(helper.activity, "登录失败");
            return;
        }
        // A non-zero code shows the server's msg and changes no state.
        if (vo.getCode() != 0) {
            ToastUtils.showToast(helper.activity, vo.getMsg());
            return;
        }
        // One intent serves both the existing-user detour and the new-user path. Its type extra is
        // the constructor's value, not the reply's.
        Intent intent = new Intent(helper.activity, LoginThridActivity.class);
        intent.putExtra("type", type);
        // An exist of 1 with no info falls into the new-user branch, the same as exist 0.
        if (vo.getExist() == 1 && vo.getInfo() != null) {
            IdoipoApplication app = IdoipoApplication.getInstance();
            UserInfo info = vo.getInfo();
            // setCurrentUser receives info before userid, type and headimg are filled in below.
            app.setCurrentUser(info);
            ThirdLoginHelper.syncBindState(helper.activity, info);
            // userid and type come from the top level of the reply, not from info.
            info.setUserid(vo.getUserid());
            info.setType(vo.getType());
            // headimg is given the value of bigavatar.
            info.setHeadimg(info.getBigavatar());
            // The token and its limit are saved before the branch below. The detour to
            // LoginThridActivity therefore already holds a session, while the id, role and phone
            // are not yet saved.
            AppPrefrence.saveToken(helper.activity, vo.getToken());
            AppPrefrence.saveTokenLimit(helper.activity, vo.getTokenlimit());
            // Type 2 always takes the detour, even with a mobile. Other types take it only when
            // mobile is empty: type 1 with mobile "" takes the detour, type 1 with a number does
            // not.
            if (vo.getType() == 2 || TextUtils.isEmpty(info.getMobile())) {
                // A known account without a verified phone updates its mobile first.
                intent.putExtra("isExistUser", true);
                helper.activity.startActivity(intent);
                return;
            }
            // These are reached only past the detour, so an account without a mobile is not
            // recorded here as the current id.
            AppPrefrence.saveCurrentId(helper.activity, vo.getUserid());
            AppPrefrence.saveRoleType(helper.activity, vo.getType());
            AppPrefrence.savePhone(helper.activity, info.getMobile());
            helper.userInfoDao.save(info);
            helper.sendLoginBroadcast(vo.getType());
            helper.activity.sendBroadcast(new Intent("refresh_userinfo"));
            helper.activity.startActivity(new Intent(helper.activity, HomeTabActivity.class));
            // Finishing the sign-in screen keeps it from remaining under the home tabs.
            helper.activity.finish();
        } else {
            // The new-user extras hand LoginThridActivity value, openid and the original request
            // map, serialized as JSON text.
            intent.putExtra("isThirdReg", true);
            intent.putExtra("value", value);
            intent.putExtra("openid", openId);
            intent.putExtra("params", JSON.toJSONString(map));
            helper.activity.startActivity(intent);
        }
    }

    /**
     * The dialog is dismissed on errors as well, and no screen opens.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        ToastUtils.showToast(helper.activity, "请检查网络");
    }
}

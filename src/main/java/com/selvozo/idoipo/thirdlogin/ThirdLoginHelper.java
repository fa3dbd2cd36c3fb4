/*
 * Sends the account requests that follow a third-party login through IdoipoDataFetcher. checkUser
 * asks whether an authorized QQ or WeChat identity is registered, and fetchUserType requests
 * business or agency data for the current user; each hands the reply to its own response class.
 * syncBindState copies the server's QQ and WeChat flags from a UserInfo into preferences.
 * sendLoginBroadcast announces a login, with its type, to the application.
 */
package com.selvozo.idoipo.thirdlogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.selvozo.idoipo.dao.UserInfoDao;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginHelper {
	private IdoipoDataFetcher dataFetcher;
	Activity activity;
	UserInfoDao userInfoDao;

	private String tag = "ThirdLoginService";

	public ThirdLoginHelper(Activity activity) {
		this.activity = activity;
		dataFetcher = new IdoipoDataFetcher(activity);
		userInfoDao = new UserInfoDao(activity);
	}

	/**
	 * 验证授权的用户是否已经注册
	 * @param type
	 * @param value
	 * @param openId
	 */
	public void checkUser(Dialog progressDialog, int type, String value, String openId , Map<String, Object> map) {
		Map<String, String> params = new HashMap<>();
		params.put("type", type + ""); 
		params.put("value", value);
		// Only type 4 sends a separate openid, because the WeChat callbacks pass the unionid as
		// value. For QQ, value already is the openid.
		if(type == 4)
			params.put("openid", openId);
		params.put("sourceid", "2");
		params.put("action", "checkuser");
		dataFetcher.idoipo_postRequest(params, new ThirdLoginResponseHandler(this, progressDialog, openId, value, type, map));
	}
	
	/**
	 * Any flag other than the string "1", including null, clears the stored state. A null info
	 * leaves both preferences untouched.
	 */
	public static void syncBindState(Context context, UserInfo info){
		if(info!=null){
			if("1".equals(info.getQq())){
				AppPrefrence.saveQQBinded(context, true);
			}else{
				AppPrefrence.saveQQBinded(context, false);
			}
			if("1".equals(info.getWeixin())){
				AppPrefrence.saveWeixinBinded(context, true);
			}else{
				AppPrefrence.saveWeixinBinded(context, false);
			}
		}
	}
	

	public void fetchUserType(Context context, final int type) {
		final IdoipoApplication app = IdoipoApplication.getInstance();
		// -1 means no user is logged in, so nothing is sent.
		if (app.getCurrentUserId() == -1) {
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("userid", app.getCurrentUserId() + "");
		// type 0 requests "user_business", and any other type requests "user_agency".
		params.put("action", type == 0 ? "user_business" : "user_agency");
		dataFetcher.idoipo_postRequest(params, new LoginResponseListener(this, type, app, context));

	}
	

    final void sendLoginBroadcast(int type) {
        IdoipoApplication app = IdoipoApplication.getInstance();
        Intent intent = new Intent();
        // Receivers read the type from the "data" extra of the "login_successed" action.
        intent.putExtra("data", type);
        intent.setAction("login_successed");
        app.sendBroadcast(intent);
    }
}

/*
 * Requests the current user's info. It builds POST parameters from the given user type, the
 * current user id, the token saved in preferences and the action name. It sends them through the
 * fetcher's overload that takes no URL, and UserInfoCallback receives the reply along with this
 * fetcher.
 */
package com.selvozo.idoipo.service;

import android.content.Context;

import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.util.HashMap;
import java.util.Map;

public class UserInfoFetcher {
	
	Context context;
	IdoipoDataFetcher fetcher;
	
	public UserInfoFetcher(Context context) {
		this.context = context;
		this.fetcher = new IdoipoDataFetcher(context);
	}
	
	public void fetchUserInfo(String userType) {
		
		String idoipoToken = AppPrefrence.getToken(context);
		IdoipoApplication application = IdoipoApplication.getInstance();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", userType);
		params.put("userid", application.getCurrentUserIdStr());
		params.put("token", idoipoToken);
		params.put("action", "get_t_userinfo"); 
		
		fetcher.idoipo_postRequest(params, new UserInfoCallback(this));
	}
	
}

/*
 * Turns a finished WeChat authorization into a registration check of type 4 through
 * loginService.checkUser, sending the unionid as value and the openid separately.
 */
package com.selvozo.idoipo.thirdlogin;

import android.os.Bundle;

import java.util.Map;

class WeixinCheckCallback implements ThirdPartyLogin.LoginCallback {
	final ThirdPartyLogin owner;
	
	WeixinCheckCallback(ThirdPartyLogin owner){
		this.owner = owner;
	}
	
	@Override
	public void onResult(Bundle bundle, int code, Map<String, Object> map) {
		String openId = (String) bundle.get("openid");
		String unionId = (String) bundle.get("unionid");
		// Falls back to the profile map when the auth bundle has no unionid.
		if(unionId == null){
			unionId = (String) map.get("unionid");
		}
		owner.loginService.checkUser(owner.progressDialog, 4, unionId, openId, map);
	}

}

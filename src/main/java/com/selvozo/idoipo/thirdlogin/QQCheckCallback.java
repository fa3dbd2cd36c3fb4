/*
 * Turns a finished QQ authorization into a registration check of type 3, sending the bundle's
 * openid as both value and openid.
 */
package com.selvozo.idoipo.thirdlogin;

import android.os.Bundle;

import java.util.Map;

class QQCheckCallback implements ThirdPartyLogin.LoginCallback{
	final ThirdPartyLogin owner;
	
	QQCheckCallback(ThirdPartyLogin owner){
		this.owner = owner;
	}
	@Override
	public void onResult(Bundle bundle, int code, Map<String, Object> map) {
		String openId = (String) bundle.get("openid");
		owner.loginService.checkUser(owner.progressDialog, 3,
				openId, openId, map);
	}
}

/*
 * Turns a finished QQ authorization into a bind request, using the bundle's openid as both value
 * and openid.
 */
package com.selvozo.idoipo.thirdlogin;

import android.os.Bundle;

import java.util.Map;

class QQBindCallback implements ThirdPartyLogin.LoginCallback {
	final ThirdPartyLogin owner;
	QQBindCallback(ThirdPartyLogin owner){
		this.owner = owner;
	}
	@Override
	public void onResult(Bundle bundle, int code, Map<String, Object> map) {
		// A null bundle skips binding without any message.
		if (bundle != null) {
			String openId = (String) bundle.get("openid");
			owner.bind(3, openId, openId, map);
		}
		
	}
}

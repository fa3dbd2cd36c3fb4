/*
 * Turns a finished WeChat authorization into a bind request of type 4, with the unionid as value
 * and the openid sent alongside.
 */
package com.selvozo.idoipo.thirdlogin;

import android.os.Bundle;

import java.util.Map;

class WeixinBindCallback implements ThirdPartyLogin.LoginCallback{
	final ThirdPartyLogin owner;
	WeixinBindCallback(ThirdPartyLogin owner){
		this.owner = owner;
	}
	@Override
	public void onResult(Bundle bundle, int code, Map<String, Object> map) {
		String openId = (String) bundle.get("openid");
		String unionId = (String) bundle.get("unionid");
		// The unionid comes from the auth bundle first, and from the profile map only when the
		// bundle lacks it.
		if (unionId == null) {
			unionId = (String) map.get("unionid");
		}
		
		owner.bind(4, unionId, openId, map);
	}
}

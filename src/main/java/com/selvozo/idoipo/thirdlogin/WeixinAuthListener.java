/*
 * Receives the outcome of the WeChat OAuth step started by authorizeWeixin and shows a toast for
 * each stage. On completion it requests the WeChat profile and hands the auth bundle to
 * WeixinInfoListener, which passes bundle and profile to the stored LoginCallback. Errors and
 * cancellation end the flow.
 */
package com.selvozo.idoipo.thirdlogin;

import android.os.Bundle;

import com.selvozo.idoipo.global.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class WeixinAuthListener implements SocializeListeners.UMAuthListener{
    final ThirdPartyLogin owner;
    final ThirdPartyLogin.LoginCallback callback;
	WeixinAuthListener(ThirdPartyLogin owner, ThirdPartyLogin.LoginCallback callback){
		this.owner = owner;
		this.callback = callback;
	}
	@Override
	public void onStart(SHARE_MEDIA platform) {
		ToastUtils.showToast(owner.activity, "授权开始");
		
	}
	
	@Override
	public void onError(SocializeException e, SHARE_MEDIA platform) {
		ToastUtils.showToast(owner.activity, "授权错误");
	}
	
	@Override
	public void onComplete(final Bundle bundle, SHARE_MEDIA platform) {
		ToastUtils.showToast(owner.activity, "授权完成");
		// The bundle carries the openid, and possibly the unionid, that the WeChat callbacks read
		// later.
		owner.umService.getPlatformInfo(owner.activity, SHARE_MEDIA.WEIXIN, new WeixinInfoListener(this, bundle));

	}
	
	@Override
	public void onCancel(SHARE_MEDIA platform) {
		ToastUtils.showToast(owner.activity, "授权取消");
	}

}

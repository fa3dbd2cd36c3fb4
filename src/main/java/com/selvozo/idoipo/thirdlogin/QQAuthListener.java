/*
 * Receives the outcome of the QQ OAuth step started by authorizeQQ and shows a toast for each
 * stage. On success it requests the QQ profile from the social service and passes the auth bundle
 * to QQInfoListener, which later hands both to the stored LoginCallback.
 */
package com.selvozo.idoipo.thirdlogin;

import android.os.Bundle;
import android.widget.Toast;

import com.selvozo.idoipo.global.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class QQAuthListener implements SocializeListeners.UMAuthListener {
    final ThirdPartyLogin owner;
    final ThirdPartyLogin.LoginCallback callback;
	QQAuthListener(ThirdPartyLogin owner, ThirdPartyLogin.LoginCallback callback){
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
	public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
		ToastUtils.showToast(owner.activity, "授权完成");
		// The auth bundle holds the openid that the QQ callbacks read, so it is carried into the
		// info listener.
		owner.umService.getPlatformInfo(owner.activity, SHARE_MEDIA.QQ, new QQInfoListener(this, bundle));
	}
	
	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(owner.activity, "授权取消", Toast.LENGTH_SHORT).show();;
	}

}

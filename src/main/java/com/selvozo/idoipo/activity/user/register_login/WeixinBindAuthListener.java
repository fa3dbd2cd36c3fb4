/*
 * Drives the WeChat bind. After OAuth completes, it reads openid and unionid from the result
 * bundle and requests the WeChat profile from the same social service. Both ids go to
 * WeixinBindInfoListener, which calls bindThird with type 4.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Handles the result of a social authorization started from the edit-user screen. Every callback
 * shows a short toast on that activity.
 */
class WeixinBindAuthListener implements SocializeListeners.UMAuthListener {
    /**
     * Package-visible so WeixinBindInfoListener can reach the progress dialog and bindThird.
     */
    final EditUserInfoActivity activity;
    private final UMSocialService socialService;

    WeixinBindAuthListener(EditUserInfoActivity activity, UMSocialService socialService) {
        this.activity = activity;
        this.socialService = socialService;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Toast.makeText(activity, "授权开始", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA share_media) {
        // An error or cancel ends the flow with a toast only; no profile is requested and the
        // dialog stays hidden.
        Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
        Toast.makeText(activity, "授权完成", Toast.LENGTH_SHORT).show();
        //获取相关授权信息
        final String openId = (String) bundle.get("openid");
        final String unionId = (String) bundle.get("unionid");
        // Either id may be null if the bundle lacks it. A missing unionId is filled in from the
        // profile result.
        socialService.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new WeixinBindInfoListener(this, unionId, openId));
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
    }
}

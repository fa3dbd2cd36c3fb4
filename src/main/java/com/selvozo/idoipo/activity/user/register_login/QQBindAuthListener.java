/*
 * Drives the QQ bind started by EditUserInfoActivity.toggleBinding. When OAuth completes, it reads
 * the openid and asks the same social service for the QQ profile. Both then go to
 * QQBindInfoListener, which calls bindThird.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Shows a toast for each authorization stage. Platform info is fetched only on completion.
 */
class QQBindAuthListener implements SocializeListeners.UMAuthListener {

    /**
     * Package-visible so QQBindInfoListener can reach the progress dialog and bindThird through
     * it.
     */
    final EditUserInfoActivity activity;
    /**
     * The same service that ran the OAuth; it is used again to fetch the profile.
     */
    final UMSocialService service;

    QQBindAuthListener(EditUserInfoActivity activity, UMSocialService service) {
        this.activity = activity;
        this.service = service;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Toast.makeText(activity, "授权开始", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA share_media) {
        // An error stops the chain here: no profile is fetched and no request is sent.
        Toast.makeText(activity, "授权错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
        Toast.makeText(activity, "授权完成", Toast.LENGTH_SHORT).show();

        // Read from the auth bundle. A missing "openid" key yields null, which is passed on as is.
        final String openId = (String) bundle.get("openid");
        // Info is always requested for QQ, whatever share_media was authorised.
        service.getPlatformInfo(activity, SHARE_MEDIA.QQ, new QQBindInfoListener(this, openId));
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        // A cancel ends the bind with only this toast.
        Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
    }
}

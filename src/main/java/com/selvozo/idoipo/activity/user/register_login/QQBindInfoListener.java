/*
 * Receives the QQ profile fetched after authorization. On success it shows the progress dialog and
 * sends bindThird with type 3, using the openid both as the bound value and as the openId
 * argument.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.util.Log;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class QQBindInfoListener implements SocializeListeners.UMDataListener {

    final QQBindAuthListener parent;
    /**
     * Null when the auth bundle had no openid.
     */
    final String openId;

    QQBindInfoListener(QQBindAuthListener parent, String openId) {
        this.parent = parent;
        this.openId = openId;
    }

    /**
     * No action is needed when the fetch starts.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // Binding happens only with status 200 and non-null info. Anything else is only logged.
        if (status == 200 && info != null) {

            if (!parent.activity.progressDialog.isShowing()) {
                // Shown only if not already visible, so it is never shown twice.
                parent.activity.progressDialog.show();
            }
            // 3 表示 QQ
            parent.activity.bindThird(3, openId, openId, info);
        } else {
            Log.d("TestData", "发生错误：" + status);
        }
    }
}

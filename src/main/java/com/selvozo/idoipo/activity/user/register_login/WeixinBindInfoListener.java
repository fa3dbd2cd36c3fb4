/*
 * Runs after the WeChat profile fetch. On status 200, it shows the progress dialog if it is
 * hidden, picks the unionid to bind, and calls bindThird with type 4, the openid and the whole
 * profile map. bindThird takes the nickname from that map.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.util.Log;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * Turns the fetched profile into a bind call, carrying over the ids from authorization.
 */
class WeixinBindInfoListener implements SocializeListeners.UMDataListener {
    private final WeixinBindAuthListener authListener;
    /**
     * From the authorization bundle; null if the bundle lacked it.
     */
    private final String unionId;
    private final String openId;

    WeixinBindInfoListener(WeixinBindAuthListener authListener, String unionId, String openId) {
        this.authListener = authListener;
        this.unionId = unionId;
        this.openId = openId;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // Only a 200 status with a non-null map leads to a bind. Anything else is only logged.
        if(status == 200 && info != null){
            if(!authListener.activity.progressDialog.isShowing()){
                authListener.activity.progressDialog.show();
            }
            String unionIdToBind = this.unionId;
            // The unionid from the authorization bundle wins. The profile map is only the
            // fallback.
            if(this.unionId == null){
                // If the profile map has no unionid either, null is passed to bindThird as the
                // value.
                unionIdToBind = (String) info.get("unionid");
            }
            authListener.activity.bindThird(4, unionIdToBind, openId, info);
        } else{
            Log.d("TestData","发生错误："+status);
        }
    }
}

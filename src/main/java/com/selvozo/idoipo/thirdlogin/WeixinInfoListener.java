/*
 * Receives the WeChat profile after authorization and forwards it, with the saved auth bundle, to
 * the callback held by WeixinAuthListener. Only status 200 with a non-null map goes on; other
 * statuses are only logged.
 */
package com.selvozo.idoipo.thirdlogin;

import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class WeixinInfoListener implements SocializeListeners.UMDataListener {

    final WeixinAuthListener authListener;
    final Bundle bundle;

    WeixinInfoListener(WeixinAuthListener authListener, Bundle bundle) {
        this.authListener = authListener;
        this.bundle = bundle;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (status == 200 && info != null) {
            // The isShowing check avoids calling show on a dialog that is already visible, before
            // the callback posts its request.
            if(!authListener.owner.progressDialog.isShowing()){
                authListener.owner.progressDialog.show();
            }
            if(authListener.callback!=null){
                authListener.callback.onResult(bundle, status, info);
            }

        } else {
            Log.d("TestData", "发生错误：" + status);
        }

    }

}

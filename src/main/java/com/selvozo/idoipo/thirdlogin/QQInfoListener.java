/*
 * Receives the QQ profile after authorization and forwards it, with the saved auth bundle, to the
 * LoginCallback held by the auth listener. Only status 200 with a non-null map goes on; other
 * outcomes are only logged.
 */
package com.selvozo.idoipo.thirdlogin;

import android.os.Bundle;
import android.util.Log;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

class QQInfoListener implements SocializeListeners.UMDataListener {
	final QQAuthListener authListener;
    final Bundle bundle;
	QQInfoListener(QQAuthListener authListener, Bundle bundle) {
		this.authListener = authListener;
        this.bundle = bundle;
    }

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int status, Map<String, Object> info) {
		if (status == 200 && info != null) {
            // Shows the shared progress dialog before the callback posts its request.
            // BindResponseCallback dismisses it when the reply arrives.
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

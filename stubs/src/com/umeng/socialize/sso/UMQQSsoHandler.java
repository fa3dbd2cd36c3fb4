// Stands in for com.umeng.socialize.sso.UMQQSsoHandler (the UMeng social sign-in and share SDK,
// not served by any registry): a plain stand-in. It reports the client as installed, so the app
// goes on to the stand-in service, which answers for itself.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public boolean isClientInstalled() {
        // Always true here, unlike the SDK, which checks whether QQ is installed.
        return true;
    }

    public void addToSocialSDK() {
    }
}

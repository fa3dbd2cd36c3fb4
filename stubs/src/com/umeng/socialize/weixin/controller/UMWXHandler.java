// Stands in for com.umeng.socialize.weixin.controller.UMWXHandler (the UMeng social sign-in and
// share SDK, not served by any registry): a plain stand-in. It reports the client as installed, so
// the app goes on to the stand-in service, which answers for itself.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public boolean isClientInstalled() {
        // Always true here, unlike the SDK, which checks whether WeChat is installed.
        return true;
    }

    public void addToSocialSDK() {
    }
}

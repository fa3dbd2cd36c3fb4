// Stands in for com.easemob.applib.controller.HXSDKHelper (the EaseMob chat demo's helper, not
// served by any registry): a plain stand-in; the one helper is the demo's DemoHXSDKHelper.
package com.easemob.applib.controller;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHXSDKHelper;

public abstract class HXSDKHelper {

    public static HXSDKHelper getInstance() {
        return DemoHXSDKHelper.getInstance();
    }

    /** Signs out of the chat service. */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // This stub ignores unbindDeviceToken, which the demo helper passes on to the SDK's
        // logout.
        EMChatManager.getInstance().logout(callback);
    }
}

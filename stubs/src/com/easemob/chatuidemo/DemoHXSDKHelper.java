// Stands in for com.easemob.chatuidemo.DemoHXSDKHelper (the EaseMob chat demo's helper, not served
// by any registry): a plain stand-in that keeps the contact list in memory.
package com.easemob.chatuidemo;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.User;

import java.util.Map;

public class DemoHXSDKHelper extends HXSDKHelper {

    private static final DemoHXSDKHelper INSTANCE = new DemoHXSDKHelper();

    private Map<String, User> contactList;

    public static DemoHXSDKHelper getInstance() {
        return INSTANCE;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }
}

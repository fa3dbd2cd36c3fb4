// Stands in for com.easemob.chat.EMGroupManager (the EaseMob chat SDK, not served by any
// registry): a plain stand-in; the stand-in service has no groups.
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager INSTANCE = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub does nothing, unlike the SDK's method, which loads the groups from local storage.
     */
    public void loadAllGroups() {
    }
}

// Stands in for com.umeng.socialize.controller.UMServiceFactory (the UMeng social sign-in and
// share SDK, not served by any registry): a plain stand-in that hands out the stand-in service.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}

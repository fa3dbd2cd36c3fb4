/*
 * Thin wrapper over the UMeng share service: it packs text, title and url into one share string
 * and opens the share panel.
 */
package com.selvozo.idoipo.global;

import android.app.Activity;

import com.selvozo.idoipo.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/** Shares a page (url, title, text) through the UMeng share panel. */
public class SocialShareUtil {

    public static void share(Activity activity, String url, String title, String text) {
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        // The content is text, title and url joined by spaces; a null title adds nothing, but a
        // null text appears as "null".
        service.setShareContent(text + " " + (title == null ? "" : title) + " " + url);
        service.openShare(activity, false);
    }

    /** Shares the app itself: its name and site. */
    public static void shareApp(Activity activity) {
        String name = activity.getString(R.string.app_name);
        share(activity, "http://www.app.example", name, name);
    }
}

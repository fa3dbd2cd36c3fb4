// Stands in for com.umeng.socialize.controller.UMSocialService (the UMeng social sign-in and share
// SDK, not served by any registry): a plain stand-in. No platform can be reached, so a sign-in
// reports an error and a profile request a failed status, unless a test has set the platform's
// answer with setTestAnswer. Sharing hands the text to the system's share chooser.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    private static final Map<SHARE_MEDIA, Bundle> testAuth = new EnumMap<>(SHARE_MEDIA.class);
    private static final Map<SHARE_MEDIA, Map<String, Object>> testInfo = new EnumMap<>(SHARE_MEDIA.class);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String shareContent;

    /**
     * For tests only: what a platform answers from now on (its auth bundle and its profile);
     * nulls clear the answer.
     */
    public static void setTestAnswer(SHARE_MEDIA platform, Bundle auth, Map<String, Object> info) {
        if (auth == null) {
            testAuth.remove(platform);
        } else {
            testAuth.put(platform, auth);
        }
        if (info == null) {
            testInfo.remove(platform);
        } else {
            testInfo.put(platform, info);
        }
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.UMAuthListener listener) {
        // The listener never gets onCancel here, since no sign-in screen is shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Bundle auth = testAuth.get(platform);
                if (auth != null) {
                    listener.onComplete(new Bundle(auth), platform);
                } else {
                    listener.onError(new SocializeException("sign-in service not available"), platform);
                }
            }
        });
    }

    public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.UMDataListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                Map<String, Object> info = testInfo.get(platform);
                if (info != null) {
                    listener.onComplete(200, new HashMap<>(info));
                } else {
                    listener.onComplete(-1, null);
                }
            }
        });
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    /**
     * forceSso is ignored, and the system chooser stands in for the SDK's own share board.
     */
    public void openShare(Activity activity, boolean forceSso) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, shareContent);
        activity.startActivity(Intent.createChooser(send, null));
    }
}

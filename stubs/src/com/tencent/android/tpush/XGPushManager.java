// Stands in for com.tencent.android.tpush.XGPushManager (the Tencent XG push SDK, not served by
// any registry): a plain stand-in. Registration hands the callback this install's device token (a
// random id made once and kept in the app's preferences); no pushes arrive.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    private static final String PREFS = "stub_xg_push";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken, 0);
            }
        });
    }

    /**
     * Does nothing here, unlike the XG SDK, which unregisters the device from push.
     */
    public static void unregisterPush(Context context) {
    }
}

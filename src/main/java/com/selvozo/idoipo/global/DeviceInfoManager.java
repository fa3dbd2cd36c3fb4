/*
 * Static helpers that send device and account data to the app's backend. Each request is built as
 * a string map and posted through IdoipoDataFetcher. Most requests name their operation in an
 * "action" entry, while fetchEncryptKey sends a "q" entry instead. The current user comes from
 * IdoipoApplication, where -1 means no signed-in user, and values returned by the server are
 * stored through AppPrefrence. refreshIdoipoToken only works after a token has been saved, and
 * fetchEncryptKey can reset the user id to -1, which later stops the user-bound requests.
 */
package com.selvozo.idoipo.global;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoManager {

    /**
     * Fills a new DisplayMetrics from the default display of the window service, so the caller
     * gets size and density values for the current screen.
     */
    public static DisplayMetrics getScreenDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Tells the backend which push token belongs to userId. Both callbacks are empty, so the
     * result is dropped and no retry is made.
     */
    public static void postPushToken(final Context context, String pushToken, int userId) {
        // 此处同步token到后台; an empty token (sign-out) clears the one stored for the user
        if (userId == -1 || pushToken == null)
            return;
        // The "mark" entry is always 1. The user id is sent as a string, so for example 42 becomes
        // "42".
        Map<String, String> params = new HashMap<>();
        params.put("userid", "" + userId);
        params.put("token", pushToken);
        params.put("mark", "" + 1);
        params.put("action", "update_push_token");
        IdoipoDataFetcher dataFetcher = new IdoipoDataFetcher(context);
        dataFetcher.idoipo_postRequest(params, new IdoipoDataFetcher.OnIdoipoReqCallBack() {
            @Override
            public void onResponse(String responeString) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Reports the device model, OS release and app version, keyed by the id from
     * CommonUtils.uniqueid(), so the server can tell installs apart even when no user is signed
     * in.
     */
    public static void postPhoneInfo(final Context context) {
        IdoipoApplication app = IdoipoApplication.getInstance();
        if (context == null || context.getResources() == null)
            return;
        IdoipoDataFetcher dataFetcher = new IdoipoDataFetcher(context);
        Map<String, String> params = new HashMap<>();
        // With no user (-1) the "userid" key is left out entirely rather than sent as -1.
        if (app.getCurrentUserId() != -1)
            params.put("userid", "" + app.getCurrentUserId());
        params.put("identity", CommonUtils.uniqueid());
        // Brand and model are joined with one space, so brand "X" and model "Y" are sent as "X Y".
        params.put("mobileinfo", Build.BRAND + " "
                + Build.MODEL);
        params.put("osinfo", Build.VERSION.RELEASE);
        // The app version comes from the version_name string resource, not from the package
        // manager.
        params.put("appinfo", context.getResources().getString(R.string.version_name));
        params.put("action", "mobileinfo");

        dataFetcher.idoipo_postRequest(params, new IdoipoDataFetcher.OnIdoipoReqCallBack() {
            @Override
            public void onResponse(String responeString) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * 从本地读取token，刷新token
     */
    public static void refreshIdoipoToken(final Context context) {
        // A stored token is required, because the refresh request sends the old token for the
        // server to exchange.
        final String token = AppPrefrence.getToken(context);
        if (TextUtils.isEmpty(token))
            return;
        final IdoipoApplication app = IdoipoApplication.getInstance();
        if (context == null || context.getResources() == null)
            return;
        // Refreshing also needs a signed-in user, since the user id is part of the request.
        if (app.getCurrentUserId() == -1)
            return;
        IdoipoDataFetcher dataFetcher = new IdoipoDataFetcher(context);
        Map<String, String> params = new HashMap<>();
        params.put("userid", "" + app.getCurrentUserId());
        // The "sourceid" entry is always "2".
        params.put("sourceid", "2");
        params.put("token", token);
        params.put("action", "refresh_token");

        dataFetcher.idoipo_postRequest(params, new IdoipoDataFetcher.OnIdoipoReqCallBack() {
            @Override
            public void onResponse(String responeString) {
                if (!TextUtils.isEmpty(responeString)) {
                    JSONObject jo = null;
                    try {
                        jo = JSON.parseObject(responeString);
                        // New values are only used when "code" is 0. Any other code leaves the
                        // stored token untouched.
                        if (jo.getIntValue("code") == 0) {
                            String newToken = jo.getString("token");
                            // Each field is saved only when it is present and non-empty. A reply
                            // that has a token but no "tokenlimit" replaces the token and keeps
                            // the old limit.
                            if (!TextUtils.isEmpty(newToken))
                                AppPrefrence.saveToken(context, newToken);
                            String tokenLimit = jo.getString("tokenlimit");
                            if (!TextUtils.isEmpty(tokenLimit))
                                AppPrefrence.saveTokenLimit(context, tokenLimit);
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON is only logged, and the stored token is
                        // kept.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Asks the server for the encryption key and keeps it in AppPrefrence. This request has no
     * user id and no action, only q=code.
     */
    public static void fetchEncryptKey(final Context context) {
        IdoipoDataFetcher idoipoDataFetcher = new IdoipoDataFetcher(context);
        Map<String, String> params = new HashMap<>();
        params.put("q", "code");
        IdoipoApplication app = IdoipoApplication.getInstance();

        idoipoDataFetcher.idoipo_postRequest(params, new IdoipoDataFetcher.OnIdoipoReqCallBack() {
            @Override
            public void onResponse(String responeString) {
                if (!TextUtils.isEmpty(responeString)) {
                    JSONObject jo = null;
                    try {
                        jo = JSON.parseObject(responeString);
                        // With rescode 0 the returned "code" becomes the new key. It is written
                        // only when it differs from the stored one, which avoids a needless
                        // preference write.
                        if (jo.getIntValue("rescode") == 0) {
                            String code = jo.getString("code");
                            if (!AppPrefrence.getEncryptionKey(context).equals(code)) {
                                AppPrefrence.saveEncryptionKey(context, code);
                            }
                        } else
                            app.getCurrentUser().setUserid(-1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else
                    app.getCurrentUser().setUserid(-1);
            }

            // A network error changes neither the key nor the user id, unlike an empty body or a
            // non-zero rescode, which both set the id to -1.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}

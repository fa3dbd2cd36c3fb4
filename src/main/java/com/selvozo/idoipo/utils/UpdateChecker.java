/*
 * Posts the installed version_name, with action check_version and os android, and offers an update
 * when the reply names a different version. The comparison is plain string inequality, so any
 * differing version string counts as new. showLatest controls only the feedback when there is
 * nothing to offer or the request fails. A found version is shown either way, as long as the
 * activity is not finishing.
 */
package com.selvozo.idoipo.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Checks for a newer app version (action check_version) and offers it. The home tabs check quietly
 * when they open; the "check update" entry also says when the app is up to date.
 */
public class UpdateChecker {

    final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Delegates to checkUpdate with the same flag.
     */
    public void start(boolean showLatest) {
        checkUpdate(showLatest);
    }

    public void checkUpdate(final boolean showLatest) {
        // The version is read once and captured, so the reply is compared with the exact string
        // that was sent.
        final String current = activity.getString(R.string.version_name);
        Map<String, String> params = new HashMap<>();
        params.put("action", "check_version");
        params.put("version", current);
        params.put("os", "android");
        new IdoipoDataFetcher(activity).idoipo_postRequest(params, new IdoipoDataFetcher.OnIdoipoReqCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = JSON.parseObject(response);
                    // A missing code reads as 0 through getIntValue. Any other code drops the
                    // reply silently, even when showLatest is set.
                    if (json == null || json.getIntValue("code") != 0)
                        return;
                    JSONObject content = json.getJSONObject("content");
                    // A content that is null or has no version leaves version null, which takes
                    // the up-to-date branch.
                    String version = content == null ? null : content.getString("version");
                    // If "1.2" was sent, a reply of "1.3" opens the dialog. A reply of "1.2" or an
                    // empty version gives the toast, and only when showLatest is set.
                    if (!TextUtils.isEmpty(version) && !version.equals(current)) {
                        showNewVersion(version, content.getString("desc"), content.getString("url"));
                    } else if (showLatest) {
                        ToastUtils.showToast(activity, "已是最新版本");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures stay silent on the quiet check made at startup.
                if (showLatest)
                    ToastUtils.showToast(activity, "检查更新失败");
            }
        });
    }

    private void showNewVersion(String version, String desc, final String url) {
        // The reply may arrive after the activity has begun finishing, and in that case no dialog
        // is built.
        if (activity.isFinishing())
            return;
        new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("发现新版本 " + version)
                .setContentText(desc)
                .setCancelText("以后再说")
                .setConfirmText("立即更新")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // An empty url just closes the dialog. Otherwise a view intent hands the
                        // url to whichever app handles it.
                        dialog.dismissWithAnimation();
                        if (!TextUtils.isEmpty(url))
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .show();
    }
}

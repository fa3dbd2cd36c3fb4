/*
 * Handles the reply to the verification application. On success it marks the current user as under
 * review, broadcasts "refreshUser", reports RESULT_OK and closes the form. On failure it shows the
 * server's message and the form stays open.
 */
package com.selvozo.idoipo.activity.user;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

/**
 * Reply to enter_info_very. Code 0 puts the user under review (status 1), tells the company home
 * to redraw its header and closes the form; any other code shows the server's content text.
 */
class CorpAuthResponseListener implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final CorpAuthApplicationActivity activity;

    CorpAuthResponseListener(CorpAuthApplicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("::enterinfovery", response);
        // The progress dialog is dismissed before the reply is inspected, so it closes on every
        // reply, good or bad.
        activity.progressDialog.dismiss();
        JSONObject jsonObject = JSON.parseObject(response);
        if (0 == jsonObject.getIntValue("code")) {
            // Status 1 is set on the local user object, so screens that read the current user show
            // the review state without a reload.
            IdoipoApplication.getInstance().getCurrentUser().setStatus(1);
            activity.sendBroadcast(new Intent("refreshUser"));
            ToastUtils.showToast(activity, "申请已提交，请等待审核");
            // The result is set before finish so that the screen which opened the form receives
            // RESULT_OK.
            activity.setResult(CorpAuthApplicationActivity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtils.showToast(activity, jsonObject.getString("content"));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        ToastUtils.showToast(activity, "请检查网络");
    }
}

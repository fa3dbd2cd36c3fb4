/*
 * Handles the reply to submitting corporate info from FillCorpInfoActivity. A reply with an
 * integer code of 0 calls onUpdateSucceeded, any other code toasts the reply's content text, and
 * both the success and error paths dismiss the activity's progress dialog.
 */
package com.selvozo.idoipo.activity.user;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

class SubmitInfoCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final FillCorpInfoActivity activity;

    SubmitInfoCallback(FillCorpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("::enterinfo", response);
        JSONObject jsonObject = JSON.parseObject(response);

        if (0 == jsonObject.getIntValue("code")) {
            activity.onUpdateSucceeded();
        } else {
            ToastUtils.showToast(activity, jsonObject.getString("content"));
        }

        // Dismissed after either branch, so the dialog closes whether the update succeeded or was
        // rejected.
        activity.progressDialog.dismiss();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
    }
}

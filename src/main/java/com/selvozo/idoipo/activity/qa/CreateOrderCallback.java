/*
 * Completes the create-order request started by TimeRangeCallback. On code 0 it opens the order
 * list and closes the appointment screen. Any other code, or a network error, shows a toast and
 * leaves the user on the form. The loading dialog is dismissed on every path.
 */
package com.selvozo.idoipo.activity.qa;

import android.content.Intent;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.activity.corp.ViewOrdersActivity;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

class CreateOrderCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    /**
     * Shown by TimeRangeCallback before the request is sent. Both callbacks dismiss it so the
     * spinner never outlives the request.
     */
    final SweetAlertDialog loadingDialog;
    /**
     * The activity is reached through the TimeRangeCallback, as timeRangeCallback.activity.
     */
    final TimeRangeCallback timeRangeCallback;

    CreateOrderCallback(TimeRangeCallback timeRangeCallback, SweetAlertDialog loadingDialog) {
        this.timeRangeCallback = timeRangeCallback;
        this.loadingDialog = loadingDialog;
    }

    public void onErrorResponse(VolleyError volleyError) {
        ToastUtils.showToast(this.timeRangeCallback.activity, "网络出问题了");
        this.loadingDialog.dismiss();
    }

    public void onResponse(String s) {
        Log.d("::createConsOrder", s);
        JSONObject object = JSON.parseObject(s);
        // On success the order list opens with initView 1, and the appointment activity finishes
        // so Back does not return to the filled-in form.
        if (object.getInteger("code").intValue() == 0) {
            Intent intent = new Intent(this.timeRangeCallback.activity, ViewOrdersActivity.class);
            intent.putExtra("initView", 1);
            this.timeRangeCallback.activity.startActivity(intent);
            this.timeRangeCallback.activity.finish();
        } else {
            // On failure the server's content string is shown as the message.
            ToastUtils.showToast(this.timeRangeCallback.activity, object.getString("content"));
        }
        // Runs after both branches, including after finish().
        this.loadingDialog.dismiss();
    }
}

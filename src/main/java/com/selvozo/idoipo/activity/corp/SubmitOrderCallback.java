/*
 * Handles the reply to submitting a financing order: success toasts, opens the order list and
 * closes the form, failure toasts the server's "content" text, and the progress dialog is
 * dismissed on every outcome, network errors included.
 */
package com.selvozo.idoipo.activity.corp;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

class SubmitOrderCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final EditFinancingDemandActivity activity;

    SubmitOrderCallback(EditFinancingDemandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        JSONObject result = JSON.parseObject(response);
        if (result.getIntValue("code") == 0) {
            ToastUtils.showToast(activity, "订单提交成功！");
            activity.startActivity(new Intent(activity, ViewOrdersActivity.class));
            // Finishing the form removes it from the task, so Back from the order list does not
            // return to the submitted form.
            activity.finish();
        }
        else {
            ToastUtils.showToast(activity, result.getString("content"));
        }

        activity.progressDialog.dismiss();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(activity, activity.getString(R.string.error_get_network_data));
		activity.progressDialog.dismiss();
	}
}

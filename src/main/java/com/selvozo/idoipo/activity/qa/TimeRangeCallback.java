/*
 * Builds the create-order request once the appointment screen reports a chosen day and time range.
 * It requires the agreement toggle to be checked and a non-empty time. It then shows a loading
 * dialog and posts the order with the user, agent, day, comma-separated hours and chosen duration.
 * CreateOrderCallback receives the result and dismisses the dialog.
 */
package com.selvozo.idoipo.activity.qa;

import android.text.TextUtils;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.selvozo.idoipo.global.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class TimeRangeCallback implements AppointmentActivity.TimeRangeListener {
	final AppointmentActivity activity;

	TimeRangeCallback(AppointmentActivity activity) {
		this.activity = activity;
	}

	public void onTimeRangeChosen(String date, String time) {
		// An unchecked agreement or an empty time only shows a toast, and no dialog or request is
		// created.
		if (!this.activity.agreeToggle.isChecked()) {
			ToastUtils.showToast(this.activity, "需要同意服务协议");
		} else if (TextUtils.isEmpty(time)) {
			Toast.makeText(this.activity, "未选择有效时间段", Toast.LENGTH_SHORT).show();
		} else {
			// CreateOrderCallback takes ownership of this dialog and dismisses it on success,
			// failure or network error.
			SweetAlertDialog loadingDialog = new SweetAlertDialog(this.activity, SweetAlertDialog.PROGRESS_TYPE).setTitleText("正在创建订单");
			loadingDialog.show();
			Map<String, String> params = new HashMap<>();
			params.put("action", "creat_order");
			params.put("order_userid", this.activity.userId);
			params.put("agency_userid", this.activity.agentId);
			params.put("day", date);
			// The screen's dash-separated range is sent comma-separated: "9-11" becomes "9,11".
			params.put("hour", time.replace("-", ","));
			// selectedHours is the duration chosen through the duration dialog.
			params.put("duration", String.valueOf(this.activity.selectedHours));
			this.activity.fetcher.idoipo_postRequest(params, new CreateOrderCallback(this, loadingDialog));
		}
	}
}

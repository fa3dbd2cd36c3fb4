/*
 * Receives the payment result broadcast for the consult pay screen and acts on its int extra
 * "resultCode".
 */
package com.selvozo.idoipo.activity.qa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvozo.idoipo.global.ToastUtils;

class PayResultReceiver extends BroadcastReceiver {
    final ConsultPayActivity activity;

    PayResultReceiver(ConsultPayActivity consultPayActivity) {
        this.activity = consultPayActivity;
    }

    public void onReceive(Context context, Intent intent) {
        // A missing resultCode falls back to -1 and is reported as a failure. Code 0 opens the
        // paid order's details, and any other code is ignored.
        switch (intent.getIntExtra("resultCode", -1)) {
            case -1:
            	ToastUtils.showToast(context, "支付失败，请重试！");// 提示用户
                break;
            case 0:
                this.activity.openPaidOrderInfo();// 支付成功
                break;
            default:
                break;
        }
    }
}

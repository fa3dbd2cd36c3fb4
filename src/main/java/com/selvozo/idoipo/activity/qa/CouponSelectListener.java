/*
 * Opens the coupon picker from the consult pay screen for a result, using request code 0. The
 * picked coupons come back through the activity's result callback.
 */
package com.selvozo.idoipo.activity.qa;

import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.activity.coupons.SelectCouponsActivity;

class CouponSelectListener implements View.OnClickListener {
    final ConsultPayActivity activity;

    CouponSelectListener(ConsultPayActivity consultPayActivity) {
        this.activity = consultPayActivity;
    }

    public void onClick(View v) {
        this.activity.startActivityForResult(new Intent(this.activity, SelectCouponsActivity.class), 0);
    }
}

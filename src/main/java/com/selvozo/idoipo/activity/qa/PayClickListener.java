/*
 * Starts the WeChat payment request from the consult pay screen. It requires the agreement toggle
 * to be checked and the order details to be loaded. It sends the amount due in cents, the order id
 * and any selected coupons. PayResponseCallback then hands the server's answer to the activity.
 */
package com.selvozo.idoipo.activity.qa;

import android.view.View;

import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.model.coupon.Coupon;

import java.util.HashMap;
import java.util.Map;

class PayClickListener implements View.OnClickListener {
    final ConsultPayActivity activity;

    PayClickListener(ConsultPayActivity consultPayActivity) {
        this.activity = consultPayActivity;
    }

    public void onClick(View v) {
        // An unchecked agreement only shows a toast.
        if (!this.activity.agreeToggle.isChecked()) {
            ToastUtils.showToast(this.activity, "需要同意 服务协议");
        } else if (this.activity.isPaying && this.activity.orderId != null) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            // Amount in cents, rounded to the nearest cent: 12.5 yuan gives "1250", 0.29 gives "29".
            params.put("money", (int) Math.round(this.activity.getAmountDue() * 100.0) + "");
            params.put("action", "weixin_pay");
            params.put("orderid", this.activity.orderId);
            // A null result means no coupons are chosen, and then neither coupons nor ctype is
            // sent.
            String couponIds = this.activity.buildCouponIds();
            if (couponIds != null) {
                params.put("coupons", couponIds);
                if (this.activity.coupons != null && this.activity.coupons.size() > 0) {
                    // ctype is taken from the first selected coupon's type only.
                    params.put("ctype", ((Coupon) this.activity.coupons.get(0)).getType() + "");
                }
            }
            this.activity.fetcher.idoipo_postRequest(params, new PayResponseCallback(this));
        }
    }
}

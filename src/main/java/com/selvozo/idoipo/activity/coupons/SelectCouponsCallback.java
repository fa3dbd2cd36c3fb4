/*
 * Receives the coupon_list response for the picker and parses it off the main thread with
 * ParseAvailableCouponsCallable. SelectCouponsContinuation then applies the result on the UI
 * thread, where the adapter may be notified.
 */
package com.selvozo.idoipo.activity.coupons;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import bolts.Task;

class SelectCouponsCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final SelectCouponsActivity activity;
    SelectCouponsCallback(SelectCouponsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onResponse(String response) {
        Task.callInBackground(new ParseAvailableCouponsCallable(this, response)).continueWith(new SelectCouponsContinuation(this), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}

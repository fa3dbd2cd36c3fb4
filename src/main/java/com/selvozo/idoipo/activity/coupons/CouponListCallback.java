/*
 * Receives the coupon_list response for MyCouponsActivity and parses it off the main thread with
 * ParseCouponListsCallable. CouponListContinuation then applies the result on the UI thread, where
 * views may be touched.
 */
package com.selvozo.idoipo.activity.coupons;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import bolts.Task;

class CouponListCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack{
	final MyCouponsActivity activity;
    CouponListCallback(MyCouponsActivity activity){
        this.activity = activity;
    }
	@Override
	public void onResponse(String response) {
        Task.callInBackground(new ParseCouponListsCallable(this, response)).continueWith(new CouponListContinuation(this), Task.UI_THREAD_EXECUTOR);
	}
	@Override
	public void onErrorResponse(VolleyError error) {
	
	}
}

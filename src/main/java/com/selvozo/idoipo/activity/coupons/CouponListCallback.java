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
        // The parsed lists, either none or three, are passed on to CouponListContinuation.
        Task.a(new ParseCouponListsCallable(this, response)).a(new CouponListContinuation(this), Task.b_3);
	}
	/**
	 * On a request error nothing is broadcast, so the tabs keep their initial state.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
	
	}
}

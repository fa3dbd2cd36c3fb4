/*
 * Runs on the UI thread after parsing and appends the three parsed lists to the activity's fields.
 * It then broadcasts each list to its tab, even when nothing was parsed, so every tab still
 * reaches its empty state.
 */
package com.selvozo.idoipo.activity.coupons;

import com.selvozo.idoipo.model.coupon.Coupon;

import java.util.List;

import bolts.Continuation;
import bolts.Task;

class CouponListContinuation implements Continuation<List<List<Coupon>>, Object>{
    final CouponListCallback callback;
    CouponListContinuation(CouponListCallback callback){
        this.callback = callback;
    }
	@Override
	public Object then(Task<List<List<Coupon>>> task) throws Exception {
		List<List<Coupon>> couponLists = task.getResult();
		// The parsed result is either empty or holds exactly three lists in available, used,
		// outdated order, so indexes 1 and 2 exist whenever it is non-empty.
		if(couponLists != null && !couponLists.isEmpty()){
			callback.activity.availableCoupons.addAll(couponLists.get(0));
			callback.activity.usedCoupons.addAll(couponLists.get(1));
			callback.activity.outdatedCoupons.addAll(couponLists.get(2));
		}
		callback.activity.broadcastCoupons("available", callback.activity.availableCoupons);
		callback.activity.broadcastCoupons("used", callback.activity.usedCoupons);
		callback.activity.broadcastCoupons("outdated", callback.activity.outdatedCoupons);
		return null;
	}
}

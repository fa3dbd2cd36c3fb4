/*
 * Appends the parsed available coupons to the picker's list on the UI thread and redraws it.
 */
package com.selvozo.idoipo.activity.coupons;

import com.selvozo.idoipo.model.coupon.Coupon;

import java.util.List;

import bolts.Continuation;
import bolts.Task;

class SelectCouponsContinuation implements Continuation<List<Coupon>, Object> {
    final SelectCouponsCallback callback;
    SelectCouponsContinuation(SelectCouponsCallback callback){
        this.callback = callback;
    }
    @Override
    public Object then(Task<List<Coupon>> task) throws Exception {
        List<Coupon> coupons = task.getResult();
        if (coupons != null){
            callback.activity.coupons.addAll(coupons);
        }
        // Called even when nothing was parsed, so the list is redrawn in every case.
        callback.activity.couponAdapter.notifyDataSetChanged();
        return null;
    }
}

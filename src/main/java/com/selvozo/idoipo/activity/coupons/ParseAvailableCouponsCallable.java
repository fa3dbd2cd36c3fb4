/*
 * Parses the coupon_list response for the picker and keeps only the available coupons.
 * SelectCouponsCallback runs it in the background.
 */
package com.selvozo.idoipo.activity.coupons;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.selvozo.idoipo.model.coupon.Coupon;
import com.selvozo.idoipo.vo.CouponDetailVO;
import com.selvozo.idoipo.vo.CouponVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class ParseAvailableCouponsCallable implements Callable {
    final SelectCouponsCallback callback;
    final String json;

    ParseAvailableCouponsCallable(SelectCouponsCallback callback, String json){
        this.callback = callback;
        this.json = json;
    }
    @Override
    public Object call() throws Exception {
        return parseCoupons();
    }

    /**
     * Returns a new list, never null. A body that fails to parse is printed and ignored, and a
     * missing top-level object or content block leaves the list empty, so the picker shows no
     * coupons.
     */
    public List<Coupon> parseCoupons() throws Exception{
        List<Coupon> availableCoupons = new ArrayList<Coupon>();
        try{
            CouponVO couponVO = JSON.parseObject(json, CouponVO.class);
            if (couponVO != null){
                CouponDetailVO detailVO = couponVO.getContent();
                if (detailVO != null){
                    availableCoupons.addAll(detailVO.getAvaliable());
                }
            }
        }catch (JSONException ex){
            ex.printStackTrace();
        }
        return availableCoupons;
    }
}

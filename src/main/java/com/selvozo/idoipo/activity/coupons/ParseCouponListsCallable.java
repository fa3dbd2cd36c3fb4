/*
 * Parses the coupon_list response into the three lists MyCouponsActivity shows. CouponListCallback
 * runs it in the background and hands the result to CouponListContinuation.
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

class ParseCouponListsCallable implements Callable{
    final CouponListCallback callback;
    final String json;
    ParseCouponListsCallable(CouponListCallback callback, String json){
        this.callback = callback;
        this.json = json;
    }

    @Override
    public Object call() throws Exception {
        return parseCouponLists();
    }

    /**
     * The outer list is empty when the body fails to parse or has no content block. Otherwise it
     * holds exactly three lists in a fixed order, and the continuation reads them by index.
     */
    public List<List<Coupon>> parseCouponLists() throws Exception{
        List<List<Coupon>> couponLists = new ArrayList<List<Coupon>>();
        List<Coupon> availableCoupons = new ArrayList<Coupon>();
        List<Coupon> usedCoupons = new ArrayList<Coupon>();
        List<Coupon> outdatedCoupons = new ArrayList<Coupon>();
        try{
            CouponVO couponVO = JSON.parseObject(json, CouponVO.class);
            if (couponVO != null){
                CouponDetailVO detailVO = couponVO.getContent();
                if (detailVO != null){
                    availableCoupons.addAll(detailVO.getAvaliable());
                    usedCoupons.addAll(detailVO.getEnd());
                    outdatedCoupons.addAll(detailVO.getPass());
                    // Order matters: index 0 feeds the available tab, index 1 the used tab from
                    // getEnd, and index 2 the outdated tab from getPass.
                    couponLists.add(availableCoupons);
                    couponLists.add(usedCoupons);
                    couponLists.add(outdatedCoupons);
                }
            }
        }catch (JSONException ex){
            ex.printStackTrace();
        }
        return couponLists;
    }
}

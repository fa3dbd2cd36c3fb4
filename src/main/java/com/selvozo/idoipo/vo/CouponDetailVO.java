/*
 * Groups Coupon objects into three separate lists, avaliable, end and pass, each set and read on
 * its own and null until set.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.coupon.Coupon;

import java.util.List;

public class CouponDetailVO {
    private List<Coupon> avaliable;

    private List<Coupon> end;

    private List<Coupon> pass;

    public List<Coupon> getAvaliable() {
        return avaliable;
    }

    public void setAvaliable(List<Coupon> avaliable) {
        this.avaliable = avaliable;
    }

    public List<Coupon> getEnd() {
        return end;
    }

    public void setEnd(List<Coupon> end) {
        this.end = end;
    }

    public List<Coupon> getPass() {
        return pass;
    }

    public void setPass(List<Coupon> pass) {
        this.pass = pass;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, giving e.g. avaliable=[] for an empty list
        // and avaliable=null when it was never set.
        return "CouponDetailVO{" +
                "avaliable=" + avaliable +
                ", end=" + end +
                ", pass=" + pass +
                '}';
    }
}

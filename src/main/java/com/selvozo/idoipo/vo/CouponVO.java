/*
 * Wraps an integer status code with one CouponDetailVO, so the three coupon lists sit one level
 * down; toString prints that nested object in CouponDetailVO's own format.
 */
package com.selvozo.idoipo.vo;

public class CouponVO {
    private int code;
    private CouponDetailVO content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CouponDetailVO getContent() {
        return content;
    }

    public void setContent(CouponDetailVO content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "CouponVO{" +
                "code=" + code +
                ", content=" + content +
                '}';
    }
}

/*
 * Holds one coupon as a mutable bean with no validation: type, num and casecade take any value,
 * and dates stay unparsed text.
 */
package com.selvozo.idoipo.model.coupon;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One coupon of coupon_list. type 1: cash off (num yuan), 2: the first order free, 3: a discount
 * (num tenths off the total). casecade 0 means it can't be used together with other coupons.
 */
public class Coupon {
    private int id;
    private int type;
    /**
     * num is a double, so amounts may carry fractions; compare with a tolerance rather than ==.
     */
    private double num;
    private String title;
    /**
     * The dates stay text; nothing here parses or compares them.
     */
    private String start_date;
    private String end_date;
    private int casecade;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * fastjson takes the key from this annotation, so the value is written as casecade, not the
     * casecadeInt the getter name would give.
     */
    @JSONField(name = "casecade")
    public int getCasecadeInt() {
        return casecade;
    }

    public void setCasecade(int casecade) {
        this.casecade = casecade;
    }
}

/*
 * One system message row with three string fields: orderid, time and msg. They are stored as
 * given, and time is not parsed, so its format is whatever the setter received.
 */
package com.selvozo.idoipo.model.system;

public class SystemMessageItem {
    private String orderid;
    private String time;
    private String msg;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

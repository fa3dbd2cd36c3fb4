/*
 * rescode is a String, so success checks compare text rather than numbers. content holds the whole
 * RegulationDetail, and msg is null when the reply carries none.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.regulation.RegulationDetail;

/**
 * Wraps one RegulationDetail together with a string rescode and msg.
 */
public class RegulationDetailItemVO {

    private String msg;

    private String rescode;

    private RegulationDetail content;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public RegulationDetail getContent() {
        return content;
    }

    public void setContent(RegulationDetail content) {
        this.content = content;
    }
}

/*
 * Carries three string fields, msg, rescode and mark, plus a single CaseDetailItem as content, all
 * null until set, and prints them in one line.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.caseitem.CaseDetailItem;

public class CaseDetailItemVO {
    private String msg;

    private String rescode;

    private String mark;

    private CaseDetailItem content;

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

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public CaseDetailItem getContent() {
        return content;
    }

    public void setContent(CaseDetailItem content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints rescode first, then msg and mark in single quotes, then content through its own
        // toString, e.g. CaseDetailItemVO{rescode='0', msg='ok', mark='null', content=null} when
        // mark and content are unset.
        return "CaseDetailItemVO{" +
                "rescode='" + rescode + '\'' +
                ", msg='" + msg + '\'' +
                ", mark='" + mark + '\'' +
                ", content=" + content +
                '}';
    }
}

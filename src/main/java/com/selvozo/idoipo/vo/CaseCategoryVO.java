/*
 * A reply wrapper for case categories. rescode and msg are kept as strings, so success checks
 * compare text. content holds a single CaseCategoryContent rather than a list, and it is null when
 * unset.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.caseitem.CaseCategoryContent;

public class CaseCategoryVO {
    private String rescode;
    private String msg;
    private CaseCategoryContent content;

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CaseCategoryContent getContent() {
        return content;
    }

    public void setContent(CaseCategoryContent content) {
        this.content = content;
    }
}

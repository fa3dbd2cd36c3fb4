/*
 * A reply wrapper whose body sits under the key zhengwen rather than content. It has a string
 * rescode and no msg field.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.caseitem.CaseItemDetail;

public class CaseItemDetailVO {
    private String rescode;
    private CaseItemDetail zhengwen;

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public CaseItemDetail getZhengwen() {
        return zhengwen;
    }

    public void setZhengwen(CaseItemDetail zhengwen) {
        this.zhengwen = zhengwen;
    }
}

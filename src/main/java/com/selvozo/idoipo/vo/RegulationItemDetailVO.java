/*
 * The article sits under the key zhengwen rather than content, the same as in CaseItemDetailVO.
 * rescode and msg are strings.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.regulation.RegulationItemDetail;

/**
 * Wraps the text of one article (zhengwen) together with a string rescode and msg.
 */
public class RegulationItemDetailVO {

    private String msg;

    private String rescode;

    /**
     * zhengwen is null when unset, so readers check it before reaching its level or content.
     */
    private RegulationItemDetail zhengwen;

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

    public RegulationItemDetail getZhengwen() {
        return zhengwen;
    }

    public void setZhengwen(RegulationItemDetail zhengwen) {
        this.zhengwen = zhengwen;
    }
}

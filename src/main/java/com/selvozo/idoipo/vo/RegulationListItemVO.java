/*
 * A paged reply whose rescode and msg are strings. page is an int, so a reply with no page also
 * reads as 0 and looks like the last page.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.regulation.RegulationListItem;

import java.util.List;

/**
 * One page of regulation rows with a string rescode. page is 0 on the last page.
 */
public class RegulationListItemVO {

    private String msg;

    private String rescode;

    private int page;

    /**
     * May be null or empty. A page that holds rows can still be the last one, so page, not the row
     * count, tells when paging is done.
     */
    private List<RegulationListItem> content;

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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<RegulationListItem> getContent() {
        return content;
    }

    public void setContent(List<RegulationListItem> content) {
        this.content = content;
    }
}

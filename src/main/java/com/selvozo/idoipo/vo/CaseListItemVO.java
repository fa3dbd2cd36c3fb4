/*
 * One page of case list results. content is typed as a list of Object, so each element arrives
 * untyped and has to be cast or converted by whoever reads it. rescode and msg are strings, and
 * page is an int that defaults to 0.
 */
package com.selvozo.idoipo.vo;

import java.util.List;

public class CaseListItemVO {
    private String rescode;
    private String msg;
    private int page;
    private List<Object> content;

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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<Object> getContent() {
        return content;
    }

    public void setContent(List<Object> content) {
        this.content = content;
    }
}

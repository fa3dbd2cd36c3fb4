/*
 * Holds two strings, msg and rescode, and one RegulationComment as content, all null until set.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.regulation.RegulationComment;

public class RegulationCommentVO {

    private String msg;

    private String rescode;

    private RegulationComment content;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public RegulationComment getContent() {
        return content;
    }

    public void setContent(RegulationComment content) {
        this.content = content;
    }

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    @Override
    public String toString() {
        // rescode is printed before msg even though msg is declared first, e.g.
        // RegulationCommentVO{rescode='1', msg='x', content=null}.
        return "RegulationCommentVO{" +
                "rescode='" + rescode + '\'' +
                ", msg='" + msg + '\'' +
                ", content=" + content +
                '}';
    }
}

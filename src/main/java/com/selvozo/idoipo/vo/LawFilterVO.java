/*
 * Because content can be a number or an object, it is typed Object, and readers have to check its
 * runtime type before casting.
 */
package com.selvozo.idoipo.vo;

/**
 * The law filter choices. content is the integer 0 when there are none, else an object.
 */
public class LawFilterVO {

    private String rescode;

    private Object content;

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}

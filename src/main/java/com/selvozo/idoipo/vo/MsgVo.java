/*
 * The shared reply shape for simple actions. code is an int, so a reply without a code reads as 0
 * and looks like success. msg and content are both plain strings, and either may be null.
 */
package com.selvozo.idoipo.vo;

/**
 * A plain reply: code 0 means success, msg or content carries the text, url the address of an
 * uploaded file.
 */
public class MsgVo {
    private int code;
    private String msg;
    private String content;
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

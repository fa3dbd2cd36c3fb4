/*
 * Gathers eleven fields: a numeric code with text msg and content, the identifiers sourceid and
 * userid, a token with its tokenlimit, the integers type, exist and old, and a nested UserInfo.
 * Each field has a plain getter and setter, ints start at 0 and references at null, and toString
 * prints all eleven.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.UserInfo;

public class UserInfoVO {
    private int code;
    private String msg;
    private String content;
    private String sourceid;
    private String token;
    /**
     * Kept as a String, so the limit is stored as text and not parsed here.
     */
    private String tokenlimit;
    private int userid;
    private int type;
    private int exist;
    private int old;

    /**
     * Nested user record, separate from the flat fields above; toString prints it last through
     * UserInfo's own string form.
     */
    private UserInfo info;

    public int getOld() {
        return old;
    }

    public void setOld(int old) {
        this.old = old;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }

    public int getExist() {
        return exist;
    }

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

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenlimit() {
        return tokenlimit;
    }

    public void setTokenlimit(String tokenlimit) {
        this.tokenlimit = tokenlimit;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserInfo getInfo() {
        return info;
    }

    public void setInfo(UserInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not, e.g. code=0, msg='null',
        // token='abc' for an object with only token set.
        return "UserInfoVO{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", content='" + content + '\'' +
                ", sourceid='" + sourceid + '\'' +
                ", token='" + token + '\'' +
                ", tokenlimit='" + tokenlimit + '\'' +
                ", userid=" + userid +
                ", type=" + type +
                ", exist=" + exist +
                ", old=" + old +
                ", info=" + info +
                '}';
    }
}

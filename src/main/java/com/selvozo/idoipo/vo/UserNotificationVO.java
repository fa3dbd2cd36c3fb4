/*
 * Holds a string rescode and a list of UserNotification entries as content; toString quotes
 * rescode and prints the list in its own form, e.g. UserNotificationVO{rescode='0', content=[]}
 * for an empty list.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.userinfo.UserNotification;

import java.util.List;

public class UserNotificationVO {

    private String rescode;

    private List<UserNotification> content;

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public List<UserNotification> getContent() {
        return content;
    }

    public void setContent(List<UserNotification> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "UserNotificationVO{" +
                "rescode='" + rescode + '\'' +
                ", content=" + content +
                '}';
    }
}

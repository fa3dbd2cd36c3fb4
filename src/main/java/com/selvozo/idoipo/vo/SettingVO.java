/*
 * Combines a string rescode with a NotificationSetting as content and a separate UserInfo as
 * userinfo, so one object carries both notification settings and user details; every field is null
 * until set.
 */
package com.selvozo.idoipo.vo;

import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.model.userinfo.NotificationSetting;

public class SettingVO {

    private String rescode;

    private NotificationSetting content;

    private UserInfo userinfo;

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public NotificationSetting getContent() {
        return content;
    }

    public void setContent(NotificationSetting content) {
        this.content = content;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    @Override
    public String toString() {
        // Only rescode is quoted; content and userinfo print through their own toString, or as
        // null when unset.
        return "SettingVO{" +
                "rescode='" + rescode + '\'' +
                ", content=" + content +
                ", userinfo=" + userinfo +
                '}';
    }
}

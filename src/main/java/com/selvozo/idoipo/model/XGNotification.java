/*
 * Carries one stored push notification as a mutable bean. Each private field has a plain getter
 * and setter, with no checks and only Java's defaults: null for Long and String, 0 for the int.
 */
package com.selvozo.idoipo.model;

/**
 * A push notification as NotificationStore keeps it: one column per field.
 */
public class XGNotification {
    /**
     * msg_id is a boxed Long, so it stays null until set; unboxing an unset value throws
     * NullPointerException.
     */
    private Long msg_id;
    private String title;
    private String content;
    private String activity;
    private int notificationActionType;
    /**
     * update_time is kept as text; nothing here parses or orders it.
     */
    private String update_time;

    public Long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(Long msg_id) {
        this.msg_id = msg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}

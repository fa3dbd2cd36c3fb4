package com.selvozo.idoipo.model.userinfo;

/**
 * Element of UserNotificationVO's content. No field of it is read anywhere.
 */
public class UserNotification {
}

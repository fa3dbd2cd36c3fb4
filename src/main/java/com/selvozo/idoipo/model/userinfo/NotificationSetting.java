package com.selvozo.idoipo.model.userinfo;

/**
 * Content of SettingVO. No field of it is read anywhere.
 */
public class NotificationSetting {
}

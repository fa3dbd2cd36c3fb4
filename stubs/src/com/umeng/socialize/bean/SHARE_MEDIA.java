// Stands in for com.umeng.socialize.bean.SHARE_MEDIA (the UMeng social sign-in and share SDK, not
// served by any registry): a plain stand-in; the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}

// Stands in for com.umeng.socialize.controller.listener.SocializeListeners (the UMeng social
// sign-in and share SDK, not served by any registry): a plain stand-in; the listener interfaces
// the app implements.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

    /** The outcome of a sign-in with a platform: a bundle with openid (and unionid) on success. */
    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    /** The signed-in user's profile on a platform; status 200 means it was read. */
    public interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }
}

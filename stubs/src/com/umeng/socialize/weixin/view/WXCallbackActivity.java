// Stands in for com.umeng.socialize.weixin.view.WXCallbackActivity (the UMeng social sign-in and
// share SDK, not served by any registry): a plain stand-in. WeChat would open it with a sign-in or
// share result; the stand-in service never goes through WeChat, so it only closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

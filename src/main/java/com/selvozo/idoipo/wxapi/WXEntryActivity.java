/*
 * Activity that adds nothing of its own; all behaviour comes from WXCallbackActivity.
 */
package com.selvozo.idoipo.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}

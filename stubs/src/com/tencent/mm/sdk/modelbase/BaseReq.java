// Stands in for com.tencent.mm.sdk.modelbase.BaseReq (the WeChat open SDK, not served by any
// registry): a plain stand-in; a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}

// Stands in for com.tencent.mm.sdk.modelbase.BaseResp (the WeChat open SDK, not served by any
// registry): a plain stand-in; WeChat's answer to a request (errCode 0 ok, -1 failed, -2
// cancelled).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;

    public abstract int getType();
}

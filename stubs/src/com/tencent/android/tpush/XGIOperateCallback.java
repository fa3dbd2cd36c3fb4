// Stands in for com.tencent.android.tpush.XGIOperateCallback (the Tencent XG push SDK, not served
// by any registry): a plain stand-in; the outcome of a push registration.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    /** data is the device token on registration. */
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}

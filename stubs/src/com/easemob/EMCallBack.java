// Stands in for com.easemob.EMCallBack (the EaseMob chat SDK, not served by any registry): a plain
// stand-in; the outcome of a chat-service call.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}

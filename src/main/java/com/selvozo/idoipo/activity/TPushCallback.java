/*
 * Receives the result of the push registration started in HomeTabActivity.onCreate. On success the
 * device token is kept in the application and uploaded for the current user; on failure only a log
 * line is written.
 */
package com.selvozo.idoipo.activity;

import android.util.Log;

import com.selvozo.idoipo.global.DeviceInfoManager;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.tencent.android.tpush.XGIOperateCallback;

class TPushCallback implements XGIOperateCallback {
    final HomeTabActivity tabActivity;
    final IdoipoApplication application;

    TPushCallback(HomeTabActivity tabActivity, IdoipoApplication application) {
        this.tabActivity = tabActivity;
        this.application = application;
    }


    @Override
    public void onSuccess(Object data, int flag) {
        Log.d("TPush", "注册成功，设备token为：" + data);
        // data carries the device token, which is cast to String.
        IdoipoApplication.getInstance().setPushToken((String)data);
        // The user id is read when the callback fires, not when registration began.
        DeviceInfoManager.postPushToken(tabActivity, (String) data, application.getCurrentUserId());
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
    }
}

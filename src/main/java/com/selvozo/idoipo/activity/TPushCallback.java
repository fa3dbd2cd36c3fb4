package com.selvozo.idoipo.activity;

import android.util.Log;

import com.selvozo.idoipo.global.DeviceInfoManager;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.tencent.android.tpush.XGIOperateCallback;

/**
 * Push registration result. On success the device token is stored and sent with the user id read
 * at that moment.
 */
class TPushCallback implements XGIOperateCallback {
    final HomeTabActivity tabActivity;
    final IdoipoApplication application;

    TPushCallback(HomeTabActivity tabActivity, IdoipoApplication application) {
        this.tabActivity = tabActivity;
        this.application = application;
    }


    @Override
    public void onSuccess(Object arg0, int arg1) {
        Log.d("TPush", "注册成功，设备token为：" + arg0);
        // arg0 carries the device token, which is cast to String.
        IdoipoApplication.getInstance().setPushToken((String)arg0);
        DeviceInfoManager.postPushToken(tabActivity, (String) arg0, application.getCurrentUserId());
    }

    @Override
    public void onFail(Object arg0, int arg1, String arg2) {
        // On failure no token is stored or posted, and the error is only logged.
        Log.d("TPush", "注册失败，错误码：" + arg1 + ",错误信息：" + arg2);
    }
}

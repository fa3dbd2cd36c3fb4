/*
 * Asks the user to confirm logging out and, once logout runs, clears the signed-in state held in
 * the application object and in saved preferences. The warning dialog is built once in the
 * constructor with its confirm and cancel handlers. logout() resets each stored login value to an
 * empty or default one and then notifies the optional listener.
 */
package com.selvozo.idoipo.activity.common;

import android.content.Context;

import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.DeviceInfoManager;
import com.selvozo.idoipo.global.IdoipoApplication;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class LogoutHelper {
    private Context context;
    private SweetAlertDialog dialog;
    private LogoutListener listener;

    public LogoutHelper(Context context, LogoutListener listener) {
        this.context = context;
        this.listener = listener;
        // The dialog holds this helper through both click listeners, so each button can reach it.
        dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("退出登录")
                .setContentText("退出后不会删除任何历史数据，下次登录依然可以使用本账号")
                .setConfirmText("确认")
                .showCancelButton(true)
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertConfirmListener(this))
                .setCancelClickListener(new DialogCancelListener(this));
        // Tapping outside the dialog dismisses it the same way the cancel button does.
        dialog.setCanceledOnTouchOutside(true);
    }

    final void logout() {
        IdoipoApplication app = IdoipoApplication.getInstance();
        // The user id is read here, before setCurrentUser(null) below, so the push token is
        // cleared for the account being logged out.
        DeviceInfoManager.postPushToken(context, "", app.getCurrentUserId());
        // The saved current id becomes -1, the value other code reads as no logged-in user.
        app.setCurrentUser(null);
        //清除登陆用户的状态
        AppPrefrence.saveCurrentId(context, -1);
        AppPrefrence.saveQQBinded(context, false);
        AppPrefrence.saveWeixinBinded(context, false);


        AppPrefrence.saveToken(context,"");
        AppPrefrence.savePhone(context, "");
        AppPrefrence.saveRoleType(context, 0);
        AppPrefrence.saveTokenLimit(context, "");
        //退出登陆后的动作,可以做一些提示等操作
        if(null != listener){
            listener.onLogout();
        }
    }

    /**
     * Skips show() while the dialog is already visible, so repeated taps do not stack it.
     */
    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface LogoutListener {
        void onLogout();
    }
}

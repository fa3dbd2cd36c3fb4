/*
 * Does the same as ConfirmDialogClickListener: any click on its dialog button calls the activity's
 * logout, whatever which holds.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.content.DialogInterface;

class ConfirmDialogClickListenerSecond implements DialogInterface.OnClickListener{

    final EditUserInfoActivity activity;

    ConfirmDialogClickListenerSecond(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logout();
    }
}

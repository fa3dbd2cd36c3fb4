/*
 * Logs the user out through the activity when its dialog button is clicked, whatever button index
 * which holds.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    final EditUserInfoActivity activity;

    ConfirmDialogClickListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.logout();
    }
}

/*
 * Dialog button listener whose click runs no code, so pressing it triggers no action in the
 * activity.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final EditUserInfoActivity activity;

    DialogCancelListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

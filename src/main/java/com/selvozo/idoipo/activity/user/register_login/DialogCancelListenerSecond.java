/*
 * Empty dialog button handler: clicking it runs nothing and changes no state in the activity.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.content.DialogInterface;

class DialogCancelListenerSecond implements DialogInterface.OnClickListener {

    final EditUserInfoActivity activity;

    DialogCancelListenerSecond(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

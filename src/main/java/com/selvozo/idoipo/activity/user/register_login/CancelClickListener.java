/*
 * Closes a sweet-alert dialog by cancelling it, taking no action on the activity it holds.
 */
package com.selvozo.idoipo.activity.user.register_login;

import cn.pedant.SweetAlert.SweetAlertDialog;

class CancelClickListener implements SweetAlertDialog.OnSweetClickListener {

    final EditUserInfoActivity activity;

    CancelClickListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.cancel();
    }
}

package com.selvozo.idoipo.activity.user.register_login;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {

    final EditUserInfoActivity activity;
    final int position;

    ConfirmClickListener(EditUserInfoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // Passes the confirmed position to unbindThird before dismissing the dialog with its animation.
        activity.unbindThird(position);
        sweetAlertDialog.dismissWithAnimation();
    }
}

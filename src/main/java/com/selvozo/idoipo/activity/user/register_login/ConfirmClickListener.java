package com.selvozo.idoipo.activity.user.register_login;

import cn.pedant.SweetAlert.SweetAlertDialog;

class ConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {

    final EditUserInfoActivity activity;
    final int type;

    ConfirmClickListener(EditUserInfoActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // Passes the confirmed type to unbindThird before dismissing the dialog with its animation.
        activity.unbindThird(type);
        sweetAlertDialog.dismissWithAnimation();
    }
}

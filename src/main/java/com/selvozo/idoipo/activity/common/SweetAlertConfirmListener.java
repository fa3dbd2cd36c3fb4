/*
 * Confirm-button handler for a SweetAlertDialog. It calls logout on the given LogoutHelper and
 * then dismisses the dialog with its closing animation.
 */
package com.selvozo.idoipo.activity.common;

import cn.pedant.SweetAlert.SweetAlertDialog;

class SweetAlertConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    final LogoutHelper host;

    SweetAlertConfirmListener(LogoutHelper host) {
        super();
        this.host = host;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        host.logout();
        sDialog.dismissWithAnimation();
    }
}

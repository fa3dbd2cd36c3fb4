/*
 * Closes the logout confirmation dialog without logging out when its cancel button is pressed.
 */
package com.selvozo.idoipo.activity.common;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DialogCancelListener implements SweetAlertDialog.OnSweetClickListener {
    final LogoutHelper logoutHelper;
    DialogCancelListener(LogoutHelper logoutHelper) {
        this.logoutHelper = logoutHelper;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // cancel() dismisses the dialog, and no logout state is touched on this path.
        sweetAlertDialog.cancel();
    }
}

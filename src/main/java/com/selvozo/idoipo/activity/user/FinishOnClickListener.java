/*
 * Closes the owning FillCorpInfoActivity when a SweetAlertDialog button is tapped, so the screen
 * ends, not just the dialog.
 */
package com.selvozo.idoipo.activity.user;

import cn.pedant.SweetAlert.SweetAlertDialog;

class FinishOnClickListener implements SweetAlertDialog.OnSweetClickListener {

    final FillCorpInfoActivity activity;

    FinishOnClickListener(FillCorpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sDialog) {
        activity.finish();
    }
}

/*
 * Forwards each click on the view it is attached to straight into submitNewPassword of the
 * CreatePwdActivity it was built with.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.view.View;

class CreatePwdClickListener implements View.OnClickListener {
    final CreatePwdActivity activity;

    CreatePwdClickListener(CreatePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitNewPassword();
    }
}

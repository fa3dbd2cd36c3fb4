/*
 * Opens the login screen from the comments screen with loginToProceed set. It is started for a
 * result so that GeneralCommentsActivity can refresh its login button when login returns OK.
 */
package com.selvozo.idoipo.activity.common;

import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;

class LoginRedirectListener implements View.OnClickListener {

    final GeneralCommentsActivity activity;

    LoginRedirectListener(GeneralCommentsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginGenenalActivity.class);
        intent.putExtra("loginToProceed", true);
        // Request code 0 is not checked by the receiving onActivityResult.
        activity.startActivityForResult(intent, 0);
    }
}

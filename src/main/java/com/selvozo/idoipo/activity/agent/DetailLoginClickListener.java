/*
 * Starts an appointment straight away when the user is logged in; otherwise opens the login screen
 * for a result, with request code 0 and the loginToProceed flag set.
 */
package com.selvozo.idoipo.activity.agent;

import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;

class DetailLoginClickListener implements View.OnClickListener {
    final AgentDetailActivity activity;

    DetailLoginClickListener(AgentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.app.hasLogined()) {
            activity.startAppointment();
        } else {
            Intent intent = new Intent(activity, LoginGenenalActivity.class);
            intent.putExtra("loginToProceed", true);
            activity.startActivityForResult(intent, 0);
        }
    }
}

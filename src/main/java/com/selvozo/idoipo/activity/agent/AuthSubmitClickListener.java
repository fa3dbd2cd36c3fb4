/*
 * Click listener that hands any click on its view straight to the auth activity's submitAuth
 * method.
 */
package com.selvozo.idoipo.activity.agent;

import android.view.View;

class AuthSubmitClickListener implements View.OnClickListener {
    final AgentAuthInfoActivity activity;

    AuthSubmitClickListener(AgentAuthInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitAuth();
    }
}

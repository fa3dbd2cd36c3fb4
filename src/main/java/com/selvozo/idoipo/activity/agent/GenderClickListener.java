package com.selvozo.idoipo.activity.agent;

import android.view.View;

import com.selvozo.idoipo.activity.common.GenderSelectDialog;

/**
 * Opens the gender dialog for AgentAuthInfoActivity. The chosen row is handed to a GenderSelectedCallback
 * built around this listener.
 */
class GenderClickListener implements View.OnClickListener {
    final AgentAuthInfoActivity activity;
    GenderClickListener(AgentAuthInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        GenderSelectDialog genderSelectDialog = new GenderSelectDialog();
        genderSelectDialog.setListener(new GenderSelectedCallback(this));
        genderSelectDialog.show(activity.getSupportFragmentManager(), "gender_select");
    }
}

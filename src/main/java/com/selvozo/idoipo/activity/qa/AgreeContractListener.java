/*
 * Opens the agreement screen from the appointment screen when tapped, passing the int extra "type"
 * as 1. The pay screen's agreement link sends the same value.
 */
package com.selvozo.idoipo.activity.qa;

import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.activity.user.AgreementActivity;

class AgreeContractListener implements View.OnClickListener {
    final AppointmentActivity activity;

    AgreeContractListener(AppointmentActivity appointmentActivity) {
        this.activity = appointmentActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, AgreementActivity.class);
        intent.putExtra("type", 1);
        this.activity.startActivity(intent);
    }
}

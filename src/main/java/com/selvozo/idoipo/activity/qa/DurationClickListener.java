/*
 * Opens the duration picker dialog from the appointment screen. The activity itself is registered
 * as the listener, so the chosen number of hours goes straight back to it.
 */
package com.selvozo.idoipo.activity.qa;

import android.view.View;

import com.selvozo.idoipo.view.DurationSelectDialog;

class DurationClickListener implements View.OnClickListener {
    final AppointmentActivity activity;

    DurationClickListener(AppointmentActivity appointmentActivity) {
        this.activity = appointmentActivity;
    }

    public void onClick(View v) {
        DurationSelectDialog dialog = new DurationSelectDialog(this.activity);
        dialog.setDurationSelectListener(this.activity);
        dialog.show();
    }
}

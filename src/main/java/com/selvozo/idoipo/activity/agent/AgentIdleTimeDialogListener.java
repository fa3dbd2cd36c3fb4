/*
 * Click handler that opens the time-range dialog for its activity; the picked range goes to a
 * StatusSelectionListener, which keeps this listener so later steps can reach the activity.
 */
package com.selvozo.idoipo.activity.agent;

import android.view.View;

import com.selvozo.idoipo.view.TimeRangeSelectDialog;

class AgentIdleTimeDialogListener implements View.OnClickListener {
    final AgentIdleTimeActivity activity;

    AgentIdleTimeDialogListener(AgentIdleTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TimeRangeSelectDialog dialog = new TimeRangeSelectDialog(activity, new StatusSelectionListener(this));
        dialog.show();
    }
}

/*
 * Turns a time range picked in the dialog into a status_agency post for the current user, sent
 * through the activity's fetcher, and hands the reply to StatusPostCallback.
 */
package com.selvozo.idoipo.activity.agent;

import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.view.TimeRangeSelectDialog;

import java.util.HashMap;
import java.util.Map;

class StatusSelectionListener implements TimeRangeSelectDialog.SelectionOkListener {
    final AgentIdleTimeDialogListener clickListener;

    StatusSelectionListener(AgentIdleTimeDialogListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSelected(String hour, String weekday, String day) {
        Map<String, String> data = new HashMap<>();
        data.put("action","status_agency");
        data.put("day",day);
        // Dashes in the hour range become commas, so "9-18" is sent as "9,18".
        data.put("hour",hour.replace("-",","));
        data.put("userid", String.valueOf(IdoipoApplication.getInstance().getCurrentUserId()));
        clickListener.activity.fetcher.idoipo_postRequest(data,new StatusPostCallback(this));
    }
}

/*
 * Sends the time range picked in the dialog as an update for one idle-time record, then lets
 * IdleTimeUpdateCallback reload the list.
 */
package com.selvozo.idoipo.activity.agent;

import com.selvozo.idoipo.view.TimeRangeSelectDialog;

import java.util.HashMap;
import java.util.Map;

class IdleTimeSelectListener implements TimeRangeSelectDialog.SelectionOkListener {
    final IdleTimeEditListener owner;
    final String id;

    IdleTimeSelectListener(IdleTimeEditListener owner, String id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void onSelected(String timeRange, String weekday, String day) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("day", day);
        // Dashes become commas, e.g. "9-12" is sent as "9,12"; the weekday argument is not sent.
        map.put("hour",timeRange.replace("-", ","));
        map.put("action", "update_status_agency");
        owner.activity.fetcher.idoipo_postRequest(map, new IdleTimeUpdateCallback(this));
    }
}

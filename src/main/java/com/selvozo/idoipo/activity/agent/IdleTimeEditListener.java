/*
 * Edit actions on the agent's idle-time list. Deleting posts a del_time request for the record id.
 * Updating opens a time-range dialog whose choice is sent for the same id.
 */
package com.selvozo.idoipo.activity.agent;

import com.selvozo.idoipo.global.OnEditListItemListener;
import com.selvozo.idoipo.view.TimeRangeSelectDialog;

import java.util.HashMap;
import java.util.Map;

class IdleTimeEditListener implements OnEditListItemListener {
    final AgentIdleTimeActivity activity;

    IdleTimeEditListener(AgentIdleTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(String id) {
        Map<String, String> map = new HashMap<String, String>();
        // The id is sent as "id" with action del_time. The list is refreshed from the
        // callback.
        map.put("id", id);
        map.put("action", "del_time");
        activity.fetcher.idoipo_postRequest(map, new IdleTimeDeleteCallback(this));
    }

    @Override
    public void onUpdate(String id, String oldVal) {
        // oldVal is not passed on; only the id goes to the selection listener.
        new TimeRangeSelectDialog(activity, new IdleTimeSelectListener(this, id)).show();
    }
}

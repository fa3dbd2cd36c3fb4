/*
 * Each tap posts one request through the activity's dataFetcher, with action=get_area_type as its
 * only parameter. The reply goes to a new ExpertiseFetchCallback, which gets this listener and so
 * can reach the activity.
 */
package com.selvozo.idoipo.activity.agent;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the area types; ExpertiseFetchCallback then shows them for a multiple choice.
 */
class ExpertiseClickListener implements View.OnClickListener {
    final AgentAuthInfoActivity activity;

    ExpertiseClickListener(AgentAuthInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("action", "get_area_type");
        activity.dataFetcher.idoipo_postRequest(param, new ExpertiseFetchCallback(this));
    }
}

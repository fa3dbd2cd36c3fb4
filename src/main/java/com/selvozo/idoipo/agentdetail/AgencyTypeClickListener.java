/*
 * Click handler that starts AgentTypeDesActivity. It keeps the adapter rather than the activity,
 * and reads adapter.activity only when the click happens.
 */
package com.selvozo.idoipo.agentdetail;

import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.activity.agent.AgentTypeDesActivity;

/**
 * Opens the introduction of the consultant types from the type shown on the profile.
 */
class AgencyTypeClickListener implements View.OnClickListener {

    AgencyTypeClickListener(AgentDetailAdapter adapter) {
        this.adapter = adapter;
    }

    final AgentDetailAdapter adapter;

    public void onClick(View v) {
        adapter.activity.startActivity(new Intent(adapter.activity, AgentTypeDesActivity.class));
    }
}

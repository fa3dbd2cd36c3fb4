/*
 * On the agent-edit broadcast the detail activity reloads the shown agent by agentUserId; on a
 * "logoff" action, matched ignoring case, it closes.
 */
package com.selvozo.idoipo.activity.agent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DetailBroadcastReceiver extends BroadcastReceiver {
    final AgentDetailActivity activity;

    DetailBroadcastReceiver(AgentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("EditAgentInfoBroadcast".equals(intent.getAction())) {
            activity.loadAgentInfo(activity.agentUserId);
        }
        if ("logoff".equalsIgnoreCase(intent.getAction())) {
            activity.finish();
        }
    }
}

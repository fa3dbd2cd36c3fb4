/*
 * Opens AgentCertActivity from the adapter's activity, passing the agent's certificate URL as the
 * "url" extra. The info is fixed when the listener is built, so the adapter creates a new listener
 * each time it binds the info row.
 */
package com.selvozo.idoipo.agentdetail;

import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.activity.agent.AgentCertActivity;
import com.selvozo.idoipo.model.agentDetail.AgentDetail_Info;

class CertUrlClickListener implements View.OnClickListener {

    CertUrlClickListener(AgentDetailAdapter adapter, AgentDetail_Info mInfo) {
        this.adapter = adapter;
        info = mInfo;
    }

    final AgentDetailAdapter adapter;
    final AgentDetail_Info info;

    public void onClick(View v) {

        Intent intent = new Intent();
        intent.setClass(adapter.activity, AgentCertActivity.class);
        intent.putExtra("url", info.getCert_url());
        adapter.activity.startActivity(intent);
    }
}

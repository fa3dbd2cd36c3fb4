package com.selvozo.idoipo.agentdetail;

import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.activity.agent.AgentCertActivity;
import com.selvozo.idoipo.model.agentDetail.AgentDetail_Info;

/**
 * Same action as CertUrlClickListener. It is installed when a recycled info row is rebound, so the
 * captured info is the current one.
 */
class ReusedCertUrlClickListener implements View.OnClickListener {

    ReusedCertUrlClickListener(AgentDetailAdapter adapter, AgentDetail_Info mInfo) {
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

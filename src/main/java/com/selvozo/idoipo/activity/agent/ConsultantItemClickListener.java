/*
 * Adapter item-click listener that forwards the clicked row view and its position to the
 * fragment's onItemClick, which opens the agent detail screen.
 */
package com.selvozo.idoipo.activity.agent;

import android.view.View;

import com.selvozo.idoipo.agentlist.AgentListAdapter;

class ConsultantItemClickListener implements AgentListAdapter.OnItemClickListener {
    final ConsultantListFragment fragment;

    ConsultantItemClickListener(ConsultantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View item, int position) {
        fragment.onItemClick(item, position);
    }
}

/*
 * Receives the "consultantFilter" broadcast, but acts only in the fragment whose currentItem
 * equals the broadcast's currentItem extra. That fragment stores the chosen agency type app-wide
 * and empties its list and dedupe map. It then resets its page to 0 and loads again.
 */
package com.selvozo.idoipo.activity.agent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selvozo.idoipo.global.IdoipoApplication;

class ConsultantFilterReceiver extends BroadcastReceiver {
    final ConsultantListFragment fragment;

    ConsultantFilterReceiver(ConsultantListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("consultantFilter".equals(intent.getAction())) {
            // A broadcast without this extra reads as 0, so it reaches only the fragment at item
            // 0.
            int filterItem = intent.getIntExtra("currentItem", 0);
            if (filterItem == fragment.currentItem) {
                Log.d("ConsultantListFragment", "start filter title = " + fragment.areaTitle);
                String selectedType = intent.getStringExtra("type");
                IdoipoApplication.getInstance().setAgency_type(selectedType);
                fragment.agentItems.clear();
                fragment.loadedUserIds.clear();
                fragment.page = 0;
                fragment.adapter.setLoadMoreText("");
                fragment.adapter.notifyDataSetChanged();
                fragment.loadConsultants();
            }
        }
    }
}

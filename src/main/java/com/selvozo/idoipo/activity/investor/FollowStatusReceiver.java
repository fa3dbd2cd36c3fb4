/*
 * Receiver the investor list registers for "refreshFollowStatus"; it writes the new follow value
 * into the list entry at the sent index and redraws that row.
 */
package com.selvozo.idoipo.activity.investor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FollowStatusReceiver extends BroadcastReceiver {
    final InvestorListFragment fragment;

    FollowStatusReceiver(InvestorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean followed = intent.getBooleanExtra("followed", false);
        int index = intent.getIntExtra("index", 0);
        // The bound check skips the update when the list has since shrunk, for example after a
        // refresh cleared it.
        if (index < fragment.investors.size()) {
            fragment.investors.get(index).setFollow("" + (followed ? 1 : 0));
        }
        fragment.adapter.notifyItemChanged(index);
    }
}

/*
 * Lets OrderListFragment redraw its status when a "refresh_userinfo" broadcast arrives. Its only
 * registration filter uses that same action, and the action is checked again before acting.
 */
package com.selvozo.idoipo.activity.qa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final OrderListFragment fragment;

    RefreshReceiver(OrderListFragment orderListFragment) {
        this.fragment = orderListFragment;
    }

    public void onReceive(Context context, Intent intent) {
        if ("refresh_userinfo".equals(intent.getAction())) {
            this.fragment.refreshStatus();
        }
    }
}

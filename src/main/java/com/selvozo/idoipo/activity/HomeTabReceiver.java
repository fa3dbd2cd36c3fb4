/*
 * Handles the four broadcasts that HomeTabActivity registers and acts on that activity's fields.
 * It toggles or shows the tab bar, refreshes user info on push messages, and recomputes the fourth
 * tab's unread badge from three stored counters.
 */
package com.selvozo.idoipo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.global.AppPrefrence;

class HomeTabReceiver extends BroadcastReceiver {
    final HomeTabActivity tabActivity;

    HomeTabReceiver(HomeTabActivity tabActivity) {
        this.tabActivity = tabActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("toggleTabhost".equals(intent.getAction())) {
            // Any state other than GONE, including INVISIBLE, is treated as shown and becomes
            // hidden.
            if (tabActivity.tabHost.getVisibility() == View.GONE) {
                tabActivity.tabHost.setVisibility(View.VISIBLE);
            } else {
                tabActivity.tabHost.setVisibility(View.GONE);
            }
        }
        if ("showTabhost".equals(intent.getAction())) {
            tabActivity.tabHost.setVisibility(View.VISIBLE);
        }
        if ("com.selvozo.pushmsg".equals(intent.getAction()) || "click_msg".equals(intent.getAction())) {

            if ("com.selvozo.pushmsg".equals(intent.getAction()) ) {
                //刷新用户信息
                HomeTabActivity.refreshUserInfo(tabActivity, tabActivity.roleType);
            }

            // The chat-message flag sets the stored client count to 1 rather than adding to it.
            if(intent.getBooleanExtra("hxmsg", false))
                AppPrefrence.saveClientUnreadCount(tabActivity, 1);


            int remoteMsgCount = AppPrefrence.getRemoteMsgCount(tabActivity);
            int orderCount = AppPrefrence.getOrderCount(tabActivity);
            int clientUnreadCount = AppPrefrence.getClientUnreadCount(tabActivity);

            // Example: 0 remote, 2 orders and 0 client messages give 2, so the badge shows; only
            // all three at 0 hide it.
            int totalUnreadCount = remoteMsgCount + orderCount + clientUnreadCount;
            if( tabActivity.tipsView != null ){
                tabActivity.tipsView.setVisibility(totalUnreadCount > 0 ? View.VISIBLE : View.GONE);
            }


        }
    }
}

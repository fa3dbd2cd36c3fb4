/*
 * Redraws a UserHomeFragment when profile data changes elsewhere; for example,
 * EditUserInfoActivity.logout sends refresh_userinfo after clearing the session.
 */
package com.selvozo.idoipo.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "refresh_userinfo" broadcast. It is delivered on the main thread, so it can redraw
 * the owner's views directly.
 */
class UserHomeRefreshReceiver extends BroadcastReceiver {
    final UserHomeFragment owner;

    UserHomeRefreshReceiver(UserHomeFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Other actions are ignored.
        if ("refresh_userinfo".equals(intent.getAction())) {
            // The user info is refreshed first. Then the adapter reloads its rows and the list is
            // told to redraw; without notifyDataSetChanged the list keeps showing the old rows.
            owner.refreshUserInfo();
            owner.adapter.loadItems();
            owner.adapter.notifyDataSetChanged();
        }
    }
}

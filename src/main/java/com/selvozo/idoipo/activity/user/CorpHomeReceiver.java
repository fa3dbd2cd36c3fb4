/*
 * Receives broadcasts for the company home tab. A user-info action makes the fragment reload its
 * header. A push action may turn on the unread tips badge and always redraws the list.
 */
package com.selvozo.idoipo.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.global.AppPrefrence;

/**
 * Receiver for CorpHomeFragment. User-info actions refresh the header, and push messages redraw
 * the list badges.
 */
class CorpHomeReceiver extends BroadcastReceiver {

    final CorpHomeFragment fragment;

    CorpHomeReceiver(CorpHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both action names lead to the same refresh. "refreshUser" is the one sent after the
        // company form is saved or the application is submitted.
        if ("refresh_userinfo".equals(intent.getAction()) ||
                "refreshUser".equals(intent.getAction())) {
            fragment.refreshUserInfo();
        }
        if ("com.selvozo.pushmsg".equals(intent.getAction())) {
            // Only a push with hxmsg set to true shows the tips badge. Every push redraws the
            // list.
            if (intent.getBooleanExtra("hxmsg", false)) {
                // The unread count is saved as 1 before the badge is shown, so it is not a running
                // total.
                AppPrefrence.saveClientUnreadCount(fragment.getActivity(), 1);
                fragment.tipsView.setVisibility(View.VISIBLE);
            }
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

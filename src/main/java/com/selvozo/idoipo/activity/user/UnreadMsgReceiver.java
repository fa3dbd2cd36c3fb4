/*
 * Makes VisitorHomeFragment's tipsView visible when a matching push broadcast arrives. The
 * receiver only ever shows the badge and never hides it.
 */
package com.selvozo.idoipo.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Receiver for VisitorHomeFragment: a push that carries a support chat message (hxmsg true) shows
 * the unread badge.
 */
class UnreadMsgReceiver extends BroadcastReceiver {

    final VisitorHomeFragment fragment;

    UnreadMsgReceiver(VisitorHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action and the hxmsg extra must both match. A missing extra counts as false, so
        // other pushes leave the badge unchanged.
        if ("com.selvozo.pushmsg".equals(intent.getAction()) && intent.getBooleanExtra("hxmsg", false)) {
            fragment.tipsView.setVisibility(View.VISIBLE);
        }
    }
}

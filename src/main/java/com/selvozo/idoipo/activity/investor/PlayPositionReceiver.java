/*
 * Receiver that passes the position from a "currentPlayPosition" broadcast to the detail adapter;
 * it ignores other actions, broadcasts without extras, and broadcasts that arrive before the
 * adapter is built.
 */
package com.selvozo.idoipo.activity.investor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class PlayPositionReceiver extends BroadcastReceiver {
    final InvestorInfoActivity activity;

    PlayPositionReceiver(InvestorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("currentPlayPosition".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle == null)
                return;

            // getLong returns 0 when the extra is missing.
            long position = bundle.getLong("position");
            if (activity.detailAdapter != null)
                activity.detailAdapter.setCurrentPosition(position);
        }
    }
}

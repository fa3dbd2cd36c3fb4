/*
 * Click handler that opens the chat screen from the help activity. The Intent is built on the
 * activity's context field and carries a fixed user id under "userId" and chat type 1 under
 * "chatType".
 */
package com.selvozo.idoipo.activity.Help;

import android.content.Intent;
import android.view.View;

import com.easemob.chatuidemo.activity.ChatActivity;

class ServiceChatListener implements View.OnClickListener {
    final HelpActivity activity;

    ServiceChatListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(
            new Intent(activity.context, ChatActivity.class)
                .putExtra("userId", "kefu2")
                .putExtra("chatType", 1)
        );
    }
}

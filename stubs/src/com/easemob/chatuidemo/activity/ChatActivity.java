// Stands in for com.easemob.chatuidemo.activity.ChatActivity (the EaseMob chat demo's chat screen,
// not served by any registry): a plain stand-in. The screen names the peer it was opened for
// (extra userId; chatType 1 is a one-to-one chat, 2 a group) and says that the chat service is not
// available here; it carries no messages.
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("userId");
        int chatType = getIntent().getIntExtra("chatType", 1);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView peerView = new TextView(this);
        peerView.setTextSize(20);
        peerView.setText(chatType == 2 ? "群聊：" + userId : userId);
        root.addView(peerView);
        TextView note = new TextView(this);
        note.setText("聊天服务不可用");
        root.addView(note);
        setContentView(root);
        setTitle(userId);
    }
}

/*
 * Carries a comment row's position from RegulationCommentAdapter's click handler to the dialog's
 * submit. On submit it looks up that comment and forwards the text to the adapter's listener, if
 * one is set.
 */
package com.selvozo.idoipo.law.adapter;

import com.selvozo.idoipo.activity.common.InputDialog;
import com.selvozo.idoipo.model.regulation.RegulationCommentItem;

class ReplyDialogCallback implements InputDialog.TextInputCallback {
    final RegulationCommentAdapter adapter;
    final int position;

    ReplyDialogCallback(RegulationCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onTextSubmitted(String input) {
        // The comment is read at submit time from the adapter's current list.
        RegulationCommentItem item = adapter.comments.get(position);
        if (adapter.listener != null)
            adapter.listener.onReply(input, item);
    }
}

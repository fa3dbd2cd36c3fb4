/*
 * Runnable that hides the auth activity's upload button with GONE, so it also stops taking layout
 * space.
 */
package com.selvozo.idoipo.activity.agent;

import android.view.View;

class HideViewRunnable implements Runnable {
    final AgentAuthInfoActivity activity;

    HideViewRunnable(AgentAuthInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uploadButton.setVisibility(View.GONE);
    }
}

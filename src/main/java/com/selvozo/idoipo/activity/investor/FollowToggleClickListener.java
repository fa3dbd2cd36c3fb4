/*
 * Click listener for the follow icon; each tap calls toggleFollow on the activity held by the
 * InitViewsContinuation that created it.
 */
package com.selvozo.idoipo.activity.investor;

import android.view.View;

class FollowToggleClickListener implements View.OnClickListener {
    final InitViewsContinuation parent;

    FollowToggleClickListener(InitViewsContinuation parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.toggleFollow();
    }
}

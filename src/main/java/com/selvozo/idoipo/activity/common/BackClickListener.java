/*
 * Click handler for a BaseActivity's toolbar back button. It finishes the activity when
 * finishOnBack is set, and otherwise hands the click to onBackClicked.
 */
package com.selvozo.idoipo.activity.common;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BackClickListener(BaseActivity baseActivity) {
        super();
        activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.finishOnBack) {
            activity.finish();
        } else {
            activity.onBackClicked();
        }
    }
}

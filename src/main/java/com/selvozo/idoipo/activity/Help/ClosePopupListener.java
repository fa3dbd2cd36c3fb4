/*
 * Click handler that closes the help activity's popup and then clears the activity's reference to
 * it, so later code finds no popup held.
 */
package com.selvozo.idoipo.activity.Help;

import android.view.View;

class ClosePopupListener implements View.OnClickListener {

    private final HelpActivity activity;

    ClosePopupListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.popupWindow = null;
    }
}

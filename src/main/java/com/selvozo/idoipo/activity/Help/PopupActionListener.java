/*
 * Click handler that dismisses the help popup when one is held, skipping the dismiss when the
 * reference is null, and then asks the activity to show its help menu.
 */
package com.selvozo.idoipo.activity.Help;

import android.view.View;

class PopupActionListener implements View.OnClickListener {
    final HelpActivity activity;

    PopupActionListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (null != activity.popupWindow)
            activity.popupWindow.dismiss();
        activity.showHelpMenu();
    }
}

/*
 * Dismiss handler that sets the help activity's window alpha back to 1, fully opaque, whenever its
 * popup closes.
 */
package com.selvozo.idoipo.activity.Help;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final HelpActivity activity;

    PopupDismissListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.setWindowAlpha(1f);
    }
}

/*
 * Opens the area-choice popup anchored under the fragment's tab strip. It uses the same window
 * instance that AreaTagClickListener dismisses.
 */
package com.selvozo.idoipo.activity.agent;

import android.view.View;
import android.widget.PopupWindow;

class AreaPopupClickListener implements View.OnClickListener {
    final AgentHomeFragment fragment;

    final PopupWindow popup;

    AreaPopupClickListener(AgentHomeFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popup = popupWindow;
    }
    @Override
    public void onClick(View v) {
        // tabStrip is read at click time, so it is the strip set in onCreateView.
        popup.showAsDropDown(fragment.tabStrip);
    }
}

/*
 * Moves the area pager to the tapped tag and closes the popup. This works because tag positions
 * match pager indexes: AreaTypeCallback adds tags and pages from the same sorted list.
 */
package com.selvozo.idoipo.activity.agent;

import android.widget.PopupWindow;

import tagview.TagClickListener;
import tagview.TagItem;

class AreaTagClickListener implements TagClickListener {
    final AgentHomeFragment fragment;
    final PopupWindow popup;
    AreaTagClickListener(AgentHomeFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popup = popupWindow;
    }
    @Override
    public void onTagClick(TagItem tag, int position) {
        // Scrolls smoothly to that page. For example, position 0 is the 全部 page.
        fragment.viewPager.setCurrentItem(position, true);

        popup.dismiss();
    }
}

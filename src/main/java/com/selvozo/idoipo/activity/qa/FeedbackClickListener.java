/*
 * Opens the shared customer-service popup over the host activity's window when the agent home's
 * feedback icon is tapped.
 */
package com.selvozo.idoipo.activity.qa;

import android.view.View;

import com.selvozo.idoipo.global.ViewUtils;

class FeedbackClickListener implements View.OnClickListener {
    final OrderListFragment fragment;

    FeedbackClickListener(OrderListFragment orderListFragment) {
        this.fragment = orderListFragment;
    }

    public void onClick(View v) {
    	ViewUtils.showServicePopup(fragment.getActivity(), fragment.getActivity().getWindow());
    }
}

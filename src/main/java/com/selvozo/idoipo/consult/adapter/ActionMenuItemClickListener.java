/*
 * Handles a tap on one entry of a consult order's more-actions popup, passing the chosen action to
 * the adapter's listener and then closing the popup.
 */
package com.selvozo.idoipo.consult.adapter;

import android.support.v7.widget.ListPopupWindow;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

class ActionMenuItemClickListener implements AdapterView.OnItemClickListener {

    final Pair[] actions;
    final ListPopupWindow popupWindow;
    final ConsultOrderAdapter adapter;

    ActionMenuItemClickListener(ConsultOrderAdapter adapter, Pair[] actions, ListPopupWindow popupWindow) {
        this.adapter = adapter;
        this.actions = actions;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.clickListener != null) {
            // Popup rows follow the order of the actions array, so position picks the pair whose
            // first is the order index and whose second is the action key.
            adapter.clickListener.onAction((String) actions[position].second, adapter.orders.get((Integer) actions[position].first));
        }
        popupWindow.dismiss();
    }

}

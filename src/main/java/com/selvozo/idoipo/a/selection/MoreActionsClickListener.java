/*
 * Handles a tap on an entry of the popup that FinanceOrderAdapter opens for an order's secondary
 * actions. The tapped index picks a (position, action code) pair. The order at that position is
 * looked up in the adapter's list and passed with the code to the adapter's OrderActionListener.
 */
package com.selvozo.idoipo.a.selection;

import android.support.v7.widget.ListPopupWindow;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

import com.selvozo.idoipo.model.finance.FinanceOrder;

class MoreActionsClickListener implements AdapterView.OnItemClickListener {
    final FinanceOrderAdapter adapter;
    final Pair<Integer, String>[] pairs;
    final ListPopupWindow popupWindow;

    MoreActionsClickListener(FinanceOrderAdapter adapter, Pair<Integer, String>[] pairs, ListPopupWindow window) {
        this.adapter = adapter;
        this.pairs = pairs;
        this.popupWindow = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onActionSelected(pairs[position].second,
                    adapter.orders.get(pairs[position].first));
        }
        // Dismissed even when no listener is set, so the popup closes after any choice.
        popupWindow.dismiss();
    }
}

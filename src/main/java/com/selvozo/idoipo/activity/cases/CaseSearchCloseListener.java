/*
 * Closing the search view resets the home list the same way clearing does: focus dropped, history
 * hidden, items emptied, paging back to page 1, first page loaded again; the query text itself is
 * not touched here.
 */
package com.selvozo.idoipo.activity.cases;

import android.support.v7.widget.SearchView;
import android.view.View;

class CaseSearchCloseListener implements SearchView.OnCloseListener {
    final CaseHomeActivity activity;

    CaseSearchCloseListener(CaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        activity.searchView.clearFocus();
        activity.historyFrame.setVisibility(View.INVISIBLE);
        activity.items.clear();
        activity.adapter.notifyDataSetChanged();
        activity.page = 1;
        activity.hasMore = true;
        activity.loadPage();
        // Returning true tells SearchView the close was handled, so its default close behaviour is
        // skipped.
        return true;
    }
}

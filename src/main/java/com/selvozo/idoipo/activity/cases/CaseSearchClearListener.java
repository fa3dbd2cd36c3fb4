/*
 * Clear-button handler for the home search: empties the query without submitting it, hides the
 * history panel, empties the list, resets paging to page 1 and loads again.
 */
package com.selvozo.idoipo.activity.cases;

import android.view.View;

class CaseSearchClearListener implements View.OnClickListener {
    final CaseHomeActivity activity;

    CaseSearchClearListener(CaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchView.setQuery("", false);
        activity.searchView.clearFocus();
        activity.historyFrame.setVisibility(View.INVISIBLE);
        activity.items.clear();
        activity.adapter.notifyDataSetChanged();
        activity.page = 1;
        activity.hasMore = true;
        activity.loadPage();
    }
}

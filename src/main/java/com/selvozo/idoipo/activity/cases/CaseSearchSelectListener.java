/*
 * Picking an entry from the search history puts it in the home search view and submits it at once,
 * because setQuery's second argument is true.
 */
package com.selvozo.idoipo.activity.cases;

import com.selvozo.idoipo.activity.common.SearchHistoryFragment;

class CaseSearchSelectListener implements SearchHistoryFragment.OnHistorySelectListener {
    final CaseHomeActivity activity;

    CaseSearchSelectListener(CaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHistorySelected(String itemContent) {
        activity.searchView.setQuery(itemContent, true);
    }
}

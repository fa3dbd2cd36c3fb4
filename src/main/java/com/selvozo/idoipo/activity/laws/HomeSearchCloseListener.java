/*
 * Closing the home search view resets the list: focus is cleared, the clear button is hidden and
 * the first page is reloaded with no query.
 */
package com.selvozo.idoipo.activity.laws;

import android.support.v7.widget.SearchView;
import android.view.View;

class HomeSearchCloseListener implements SearchView.OnCloseListener
{
    final LawHomeActivity activity;

    HomeSearchCloseListener(LawHomeActivity activity)
    {
        this.activity=activity;
    }

    public boolean onClose()
    {
        activity.searchView.clearFocus();
        activity.clearButton.setVisibility(View.INVISIBLE);
        activity.results.clear();
        activity.adapter.notifyDataSetChanged();
        activity.loadList(null, activity.firstPage);
        // Returning true tells SearchView the close was handled, so its default behaviour of
        // clearing and collapsing does not run.
        return true;
    }
}

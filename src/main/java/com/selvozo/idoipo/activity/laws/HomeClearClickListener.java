/*
 * Resets the home screen's search: it empties the query, hides the clear button, drops the current
 * results and reloads the first page with no query.
 */
package com.selvozo.idoipo.activity.laws;

import android.view.View;

class HomeClearClickListener implements View.OnClickListener
{
    final LawHomeActivity activity;

    HomeClearClickListener(LawHomeActivity activity)
    {
        this.activity=activity;
    }

    public void onClick(View view)
    {
        activity.searchView.setQuery("", false);
        activity.searchView.clearFocus();
        activity.clearButton.setVisibility(View.INVISIBLE);
        // The results are cleared and the adapter notified before reloading, so the new first page
        // replaces the old list instead of being appended to it.
        activity.results.clear();
        activity.adapter.notifyDataSetChanged();
        activity.loadList(null, activity.firstPage);
    }
}

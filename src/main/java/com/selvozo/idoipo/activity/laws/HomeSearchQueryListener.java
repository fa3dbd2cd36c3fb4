/*
 * Puts a query picked from the search history into the home search view.
 */
package com.selvozo.idoipo.activity.laws;

import com.selvozo.idoipo.activity.common.SearchHistoryFragment;

class HomeSearchQueryListener implements SearchHistoryFragment.OnHistorySelectListener
{
	final LawHomeActivity activity;
	
	HomeSearchQueryListener(LawHomeActivity act) {
		activity = act;
	}
	
	
	@Override
	public void onHistorySelected(String query)
	{
		// Passing true also submits the query, so the search view's query listener runs the
		// search.
		activity.searchView.setQuery(query, true);
	}

}

/*
 * When the search view's close control is used, this empties the query and shows the
 * recommendations. Returning true suppresses SearchView's default close handling.
 */
package com.selvozo.idoipo.activity.regulation;

import android.support.v7.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {
	final SearchFragment searchFragment;

	SearchCloseListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public boolean onClose() {
		searchFragment.clearSearch();
		return true;
	}
}

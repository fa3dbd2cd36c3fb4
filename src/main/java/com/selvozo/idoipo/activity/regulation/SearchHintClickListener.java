/*
 * Tapping the hint hides it, expands and focuses the search field, and swaps the recommendation
 * panel into the result frame, which also hides the library portal.
 */
package com.selvozo.idoipo.activity.regulation;

import android.view.View;

class SearchHintClickListener implements View.OnClickListener {
	final SearchFragment searchFragment;

	SearchHintClickListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public void onClick(View v) {
		searchFragment.searchHint.setVisibility(View.INVISIBLE);

		searchFragment.searchView.setFocusable(true);
		searchFragment.searchView.setIconified(false);
		searchFragment.searchView.requestFocusFromTouch();

		searchFragment.showRecommendFragment();
	}
}

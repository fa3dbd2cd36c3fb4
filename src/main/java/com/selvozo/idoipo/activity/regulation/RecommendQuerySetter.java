/*
 * Puts a picked tag into the search box and submits it, so picking a tag runs the same path as
 * typing and searching.
 */
package com.selvozo.idoipo.activity.regulation;

class RecommendQuerySetter implements RecommendFragment.RecommendListener {
	final SearchFragment searchFragment;

	RecommendQuerySetter(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public void onPick(String tag) {
		searchFragment.searchView.setQuery(tag, true);
	}
}

/*
 * Background job run on each non-empty search submit; it records the query in the fragment's
 * SearchHistory, and the caller ignores its null result.
 */
package com.selvozo.idoipo.activity.regulation;

import java.util.concurrent.Callable;

class SearchSubmitTask implements Callable {
	final SearchFragment searchFragment;
	final String query;

	SearchSubmitTask(SearchFragment searchFragment, String query) {
		this.searchFragment = searchFragment;
		this.query = query;
	}

	@Override
	public Object call() throws Exception {
		return submitQuery();
	}

	public Void submitQuery() throws Exception {
		searchFragment.history.addQuery(query);

		return null;
	}
}

/*
 * Background job that reads the recent search queries from the fragment's SearchHistory and hands
 * the list to the continuation that redraws the history tags.
 */
package com.selvozo.idoipo.activity.regulation;

import java.util.List;
import java.util.concurrent.Callable;

class LoadHistoryTask implements Callable {
	final RecommendFragment fragment;

	LoadHistoryTask(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object call() throws Exception {
		return fetchHistory();
	}

	public List<String> fetchHistory()
			throws Exception {

		return fragment.history.getRecentQueries();
	}
}

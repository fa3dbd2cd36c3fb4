/*
 * Runs on the UI thread after the recent queries are read, replacing every tag in the history view
 * with one styled tag per query, in list order.
 */
package com.selvozo.idoipo.activity.regulation;

import java.util.List;

import bolts.Continuation;
import bolts.Task;

class LoadHistoryContinuation implements Continuation {
	final RecommendFragment fragment;

	LoadHistoryContinuation(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object then(Task task)
			throws Exception {

		return onHistoryLoaded(task);
	}

	public Void onHistoryLoaded(Task<List<String>> task)
			throws Exception {

		// The background read can finish after the fragment is detached. In that case it returns
		// without touching the views.
		if (!fragment.isAdded()) return null;

		fragment.historyTagView.removeAllTags();

		for (String tag : task.getResult()) {
			fragment.historyTagView.addTag(fragment.createTag(tag));
		}

		return null;
	}
}

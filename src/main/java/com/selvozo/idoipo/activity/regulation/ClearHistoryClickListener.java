/*
 * On click, empties the fragment's search history on a background thread and then reloads the
 * history tags once that job finishes.
 */
package com.selvozo.idoipo.activity.regulation;

import android.view.View;

import bolts.Task;

class ClearHistoryClickListener implements View.OnClickListener {
	final RecommendFragment fragment;

	ClearHistoryClickListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Task.callInBackground(new ClearHistoryTask(this)).continueWith(new ClearHistoryContinuation(this));
	}
}

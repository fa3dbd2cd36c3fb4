/*
 * Runs after the background history clear and asks the fragment to reload its history tags. It is
 * attached with continueWith, so it runs even when clearing threw.
 */
package com.selvozo.idoipo.activity.regulation;

import bolts.Continuation;
import bolts.Task;

class ClearHistoryContinuation implements Continuation {
	final ClearHistoryClickListener clearClickListener;

	ClearHistoryContinuation(ClearHistoryClickListener clearClickListener) {
		this.clearClickListener = clearClickListener;
	}

	@Override
	public Object then(Task task) throws Exception {
		return afterClear(task);
	}

	public Void afterClear(Task<Void> task) throws Exception {
		clearClickListener.fragment.loadHistory();
		return null;

	} 
}

/*
 * Background job that empties the fragment's stored search history. It returns null, so the
 * continuation gets a task whose result carries nothing.
 */
package com.selvozo.idoipo.activity.regulation;

import java.util.concurrent.Callable;

class ClearHistoryTask implements Callable {
	final ClearHistoryClickListener clearClickListener;

	ClearHistoryTask(ClearHistoryClickListener clearClickListener) {
		this.clearClickListener = clearClickListener;
	}

	@Override
	public Object call() throws Exception {
		return clearHistory();
	} 
	
	public Void clearHistory() throws Exception {
		clearClickListener.fragment.history.clear();
		return null;
	}
  
}

/*
 * Forwards the text of a tapped history tag to the fragment's pick listener, doing nothing while
 * no listener is set.
 */
package com.selvozo.idoipo.activity.regulation;

import tagview.TagClickListener;
import tagview.TagItem;

class HistoryTagClickListener implements TagClickListener {
	final RecommendFragment fragment;

	HistoryTagClickListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTagClick(TagItem data, int position) {
		if (fragment.listener != null) fragment.listener.onPick(data.text);
	}
}

/*
 * Forwards the text of a tapped recommended tag to the fragment's pick listener; taps are ignored
 * while no listener is set.
 */
package com.selvozo.idoipo.activity.regulation;

import tagview.TagClickListener;
import tagview.TagItem;

class RecommendTagClickListener implements TagClickListener {
	final RecommendFragment fragment;

	RecommendTagClickListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTagClick(TagItem data, int position) {
		if (fragment.listener != null) fragment.listener.onPick(data.text);
	}
}

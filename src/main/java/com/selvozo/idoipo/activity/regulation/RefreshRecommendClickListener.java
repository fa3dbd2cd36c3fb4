/*
 * Refresh button handler that requests the next page of recommended keywords. The tags shown are
 * replaced when the reply arrives.
 */
package com.selvozo.idoipo.activity.regulation;

import android.view.View;

class RefreshRecommendClickListener implements View.OnClickListener {
	final RecommendFragment fragment;

	RefreshRecommendClickListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadRecommend();
	}
}

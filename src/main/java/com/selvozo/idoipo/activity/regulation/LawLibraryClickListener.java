/*
 * Opens the law library screen when its view is clicked: an explicit intent is built from the
 * search fragment's host activity and started through that fragment.
 */
package com.selvozo.idoipo.activity.regulation;

import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.activity.laws.LawHomeActivity;

class LawLibraryClickListener implements View.OnClickListener {
	final SearchFragment searchFragment;

	LawLibraryClickListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public void onClick (View v) {
		//进入法规库
		Intent intent = new Intent(searchFragment.getActivity(), LawHomeActivity.class);
		searchFragment.startActivity(intent);
	}
}

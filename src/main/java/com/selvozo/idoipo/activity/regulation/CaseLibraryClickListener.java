/*
 * Opens the case library screen when its view is clicked: an explicit intent is built from the
 * search fragment's host activity and started through that fragment.
 */
package com.selvozo.idoipo.activity.regulation;

import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.activity.cases.CaseHomeActivity;

class CaseLibraryClickListener implements View.OnClickListener {
	final SearchFragment searchFragment;

	CaseLibraryClickListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public void onClick (View v){
		//进入案例库
		Intent intent = new Intent(searchFragment.getActivity(), CaseHomeActivity.class);
		searchFragment.startActivity(intent);
	}
}

/*
 * Click handler for the cancel button: it unfocuses the search box, shows the portal and hint
 * again and makes sure the home tabs are present.
 */
package com.selvozo.idoipo.activity.regulation;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final SearchFragment searchFragment;

	CancelClickListener(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public void onClick(View v) {
		searchFragment.showSearchPortal();
	}
}

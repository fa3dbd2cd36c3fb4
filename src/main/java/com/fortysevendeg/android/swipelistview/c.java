package com.fortysevendeg.android.swipelistview;

import android.database.DataSetObserver;

class c extends DataSetObserver {
	
	final SwipeListView a;

	c(SwipeListView listView)
	{
		super();
		this.a = listView;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		// Runs on every adapter data change, calling a.e() before a.h.d().
		a.e();
		a.h.d();
	}
}

/*
 * Carries adapter data changes to SwipeListView, which registers a new instance for each non-null
 * adapter given to setAdapter. It holds the list view so one change reaches both the listener and
 * the open-row state.
 */
package com.fortysevendeg.android.swipelistview;

import android.database.DataSetObserver;

class DataChangeObserver extends DataSetObserver {
	
	final SwipeListView listView;

	DataChangeObserver(SwipeListView listView)
	{
		super();
		this.listView = listView;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		// Runs on every adapter data change, calling listView.onListChanged() before listView.rows.resetItems().
		listView.onListChanged();
		listView.rows.resetItems();
	}
}

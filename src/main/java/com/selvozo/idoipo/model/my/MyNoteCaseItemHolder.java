/*
 * Holds the title, path, content and time text views of one row.
 */
package com.selvozo.idoipo.model.my;

import android.widget.TextView;

public class MyNoteCaseItemHolder {
	public TextView titleView;
	public TextView pathView;
	public TextView contentView;
	public TextView timeView;
}

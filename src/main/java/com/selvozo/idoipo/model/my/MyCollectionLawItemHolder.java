/*
 * Holds the single text view, lowTitleView, of a law row.
 */
package com.selvozo.idoipo.model.my;

import android.widget.TextView;

public class MyCollectionLawItemHolder {
	public TextView lowTitleView;
}

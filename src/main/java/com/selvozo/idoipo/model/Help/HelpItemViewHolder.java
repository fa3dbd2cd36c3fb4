/*
 * Plain holder for a title, a content text and an expand image reference.
 */
package com.selvozo.idoipo.model.Help;

import android.widget.ImageView;
import android.widget.TextView;

public class HelpItemViewHolder {
	public TextView title;
	public TextView content;
	public ImageView expand;
}

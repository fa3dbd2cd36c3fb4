/*
 * Holds references to a rounded avatar, name, rating, time and content view for one item.
 */
package com.selvozo.idoipo.model.agentDetail;

import android.widget.RatingBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class AgentDetail_CommonHolder {
	public RoundedImageView imageView;
	public TextView nameView;
	public RatingBar starView;
	public TextView timeView;
	public TextView contentView;
}

/*
 * Holds an avatar, name, time, content and reply text view for one comment entry.
 */
package com.selvozo.idoipo.model.article;

import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class ArticleCommentHolder {
	public RoundedImageView imageView;
	public TextView nameView;
	public TextView timeView;
	public TextView contentView;
	public TextView huifuView;
}

/*
 * Holds view references for one row in three public groups, prefixed datu, xiaotu and wutu; the
 * first two each have an image view and four text views, and wutu has only four text views.
 */
package com.selvozo.idoipo.model.my;

import android.widget.ImageView;
import android.widget.TextView;

public class MyCollectionArticleItemHolder {
	public ImageView datuImage;
	public TextView datuTitle;
	public TextView datuZhaiyao;
	public TextView datuTime;
	public TextView datuShuliang;
	
	public ImageView xiaotuImage;
	public TextView xiaotuTitle;
	public TextView xiaotuZhaiyao;
	public TextView xiaotuTime;
	public TextView xiaotuShuliang;
	
	public TextView wutuShuliang;
	public TextView wutuTitle;
	public TextView wutuZhaiyao;
	public TextView wutuTime;
}

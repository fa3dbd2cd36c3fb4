/*
 * Holds references to one row's rounded image view and eight text views as public fields with no
 * logic, so callers read and write them directly.
 */
package com.selvozo.idoipo.model.companyask;

import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

public class CompanyAskItemHolder {
	public RoundedImageView headimgView;
	public TextView nameView;
	public TextView agentNameView;
	public TextView orderTimeLengthView;
	public TextView orderStatusView;
	public TextView orderMoneyView;
	public TextView createTimeView;
	public TextView orderDateView;
	public TextView orderNoView;
}

/*
 * Groups the view references for an agent detail header so a caller can look them up once and fill
 * them later; it has no behaviour of its own.
 */
package com.selvozo.idoipo.model.agentDetail;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class AgentDetail_InfoHolder {

	public ImageView headimgView;
	public TextView nameView;
	public TextView busyIndicator;
	public TextView companyView;
	public TextView positionView;
	
	public RatingBar starView;
	public TextView zhengshuView;
	public TextView agencyTypeView;

	public TextView workYearView;
	public TextView orderCountView;
	public TextView projectCountView;
	public TextView chargeFeeView;
	
	/**
	 * A layout container, unlike the other fields, which are single text, image or rating views.
	 */
	public LinearLayout infoidView;
	public TextView infotipidView;
	public ImageView genderView;
}

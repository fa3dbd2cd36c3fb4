/*
 * RecyclerView row holder that binds either a full agent row or a footer row, chosen by the type
 * passed to its constructor. For TYPE_ITEM it looks up the image, text, rating and project views
 * by resource id; for any other type it looks up only the tips text. Fields that belong to the
 * layout not chosen stay null, so callers must check the row type before touching them.
 */
package com.selvozo.idoipo.model.agent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvozo.idoipo.R;

public class AgentItemViewHolder extends RecyclerView.ViewHolder {

	public ImageView headimgView;
	public ImageView genderView;
	public TextView nameView;
	public TextView agencyTypeView;
	public RatingBar starView;
	
	public TextView moneyView;
	public TextView serviceCountView;
	public TextView experienceView;

	public TextView tv_tips;
	public View itemContainer;
	public TextView busyView;
	public TextView jobYearAndProjectCountView;

    public RelativeLayout rl_projects;
    public ImageView img_arrow;
    public TextView tvMore;

	/**
	 * Row type codes passed to the constructor; any value other than TYPE_ITEM is treated as a
	 * footer.
	 */
	public final static int TYPE_ITEM = 0;
	public final static int TYPE_FOOTER = 1;

	public AgentItemViewHolder(View view, int type) {
		super(view);
		// The whole row view is kept in every case, including footers.
		itemContainer = view;
		if (type == TYPE_ITEM) {
			headimgView = (ImageView) view.findViewById(R.id.headimgId);
			genderView = (ImageView) view.findViewById(R.id.genderId);

			nameView = (TextView) view.findViewById(R.id.nameId);
			busyView = (TextView) view.findViewById(R.id.busyid);
			agencyTypeView = (TextView) view.findViewById(R.id.agencyTypeId);

			jobYearAndProjectCountView = (TextView) view.findViewById(R.id.jobYearAndProjectCountId);
			starView = (RatingBar)view.findViewById(R.id.starId);

			moneyView = (TextView) view.findViewById(R.id.moneyId);
			serviceCountView = (TextView) view.findViewById(R.id.serviceCountId);
			experienceView = (TextView) view.findViewById(R.id.experienceId);
			rl_projects = (RelativeLayout)view.findViewById(R.id.rl_projects);
            img_arrow  = (ImageView)view.findViewById(R.id.image_arrow);
			tvMore = (TextView)view.findViewById(R.id.tv_more);

		} else {
			tv_tips = (TextView) view.findViewById(R.id.tv_tips);
		}
	}

}

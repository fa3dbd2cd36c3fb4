/*
 * Renders a list of appointment time slots. Each row shows a time-range label and a status icon
 * styled from the slot's status code. The slot list is fixed at construction, and no setter
 * replaces it. Rows are recycled through a private holder kept in the view's tag. The context
 * supplies both the layout inflater and the colour and drawable resources.
 */
package com.selvozo.idoipo.adapter.qa;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.qa.AgentTimeState;

import java.util.ArrayList;
import java.util.List;

/**
 *  时间列表适配器
 *
 */
public class AgentTimeAdapter extends BaseAdapter {
	
	private static class AgentTimeHolder {
		public TextView timeRangeView;
		public ImageView statusView;
	}

	private Context context;
	/**
	 * Starts as an empty list and stays that way when the constructor receives null, so getItem
	 * and getView always index a real list.
	 */
	private List<AgentTimeState> states = new ArrayList<AgentTimeState>();
	
	public AgentTimeAdapter(Context context, List<AgentTimeState> states) {
		this.context = context;
		if (states != null) {
			this.states = states;
		}
		
	}

	@Override
	public int getCount() {
		return states == null ? 0 : states.size();
	}

	@Override
	public Object getItem(int position) {
		return states.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AgentTimeHolder holder;
		if (convertView == null) {
			holder = new AgentTimeHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.time_item_unselected, null);
			holder.timeRangeView = (TextView)convertView.findViewById(R.id.tv_time_range);
			holder.statusView = (ImageView)convertView.findViewById(R.id.img_time_status);
			convertView.setTag(holder);
		} else {
			holder = (AgentTimeHolder)convertView.getTag();
		}
		// Guards the lookup so that a position past the list's end leaves the row unbound instead
		// of throwing.
		if (position < states.size()) {
			AgentTimeState state = states.get(position);
			holder.timeRangeView.setText(state.getTimeRange());
			// status 0: full, 1: free, 2: selected
			switch (state.getStatus()) {
				case 0 :
					holder.timeRangeView.setTextColor(context.getResources().getColor(R.color.system_key_info));
					holder.timeRangeView.setBackgroundResource(R.color.system_icon_disabled);
					holder.statusView.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.appointment_full));
					break;
				case 1 :
					holder.timeRangeView.setTextColor(context.getResources().getColor(R.color.system_key_info));
					holder.timeRangeView.setBackgroundResource(R.color.system_icon_default);
					holder.statusView.setImageDrawable(null);
					break;
				case 2 :
					holder.timeRangeView.setTextColor(context.getResources().getColor(R.color.system_text_white));
					holder.timeRangeView.setBackgroundResource(R.color.system_icon_active);
					holder.statusView.setImageDrawable(ContextCompat.getDrawable(context,R.mipmap.appointment_selected));
					break;
			}
		}
		return convertView;
	}
}

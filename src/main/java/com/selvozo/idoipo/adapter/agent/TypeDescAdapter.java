/*
 * Feeds a list with one image row per drawable id in images, reusing rows through an
 * AgentTypeDesHolder stored in the view tag. With the single id shown, the list has exactly one
 * row.
 */
package com.selvozo.idoipo.adapter.agent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.AgentTypeDes.AgentTypeDesHolder;

/**
 * 顾问类型介绍: one image row per picture.
 */
public class TypeDescAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The row count and the pictures both come from this array, so adding an id adds a row.
	 */
	private int[] images = new int[] {R.mipmap.help_explain};

	public TypeDescAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AgentTypeDesHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the root layout params in agent_type_des_item are not
			// taken from a parent.
			convertView = inflater.inflate(R.layout.agent_type_des_item, null);
			holder = new AgentTypeDesHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_type_des);
			convertView.setTag(holder);
		} else {
			// A reused row keeps its holder, so findViewById runs once per row view.
			holder = (AgentTypeDesHolder) convertView.getTag();
		}
		holder.imageView.setImageResource(images[position]);
		return convertView;
	}
}

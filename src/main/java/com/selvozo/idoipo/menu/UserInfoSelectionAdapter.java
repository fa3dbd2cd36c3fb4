/*
 * Lists the options for a single selection in the user-info editor. Mode 1 appends the three fixed
 * gender strings to the option list. Other modes show the options as given, either strings or
 * ConsultType objects, which are displayed by name. Each row's view is inflated once and reused
 * through a holder kept in the tag.
 */
package com.selvozo.idoipo.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.userinfo.ConsultType;

import java.util.ArrayList;
import java.util.List;

public class UserInfoSelectionAdapter extends BaseAdapter {

	private static class SelectionHolder{
		public ImageView checkView;
		public TextView textView;
	}

	private LayoutInflater inflater;
	/**
	 * Only the value 1 changes behaviour, and only in the constructor.
	 */
	private int mode = 1;
	private List<Object> options = null;
	
	public UserInfoSelectionAdapter(LayoutInflater inflater, int mode, List<Object> options) {
		this.inflater = inflater;
		this.mode = mode;
		this.options = options;
		// mode 1 offers the fixed gender choices
		if (this.mode == 1) {
			// When a list is passed in, it is the caller's own list, and the gender strings are
			// appended after any entries it already holds.
			if (this.options == null) {
				this.options = new ArrayList<Object>();
			}
			this.options.add("男");
			this.options.add("女");
			this.options.add("保密");
		}
	}

	@Override
	public int getCount() {
		return this.options == null? 0 : this.options.size();
	}

	@Override
	public Object getItem(int pos) {
		if (options != null && options.size() != 0) {
			return options.get(pos);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		int type = getItemViewType(pos);
		SelectionHolder holder;

		if (convertView == null) {
			holder = new SelectionHolder();
			convertView = this.inflater.inflate(R.layout.userinfo_edit_selection, null);
			holder.checkView = (ImageView)convertView.findViewById(R.id.img_check);
			holder.textView = (TextView)convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (SelectionHolder)convertView.getTag();
		}

		// Guards against a position past the list's end. With a null list, getCount is zero, so
		// this is never reached.
		if (pos < this.options.size()) {
			Object opt = this.options.get(pos);
			// Any option that is not a String is cast to ConsultType, so other types would throw
			// ClassCastException here.
			if (opt instanceof String) {
				holder.textView.setText("" + (String)opt);
			} else {
				ConsultType consultType = (ConsultType)opt;
				holder.textView.setText(""+consultType.getName());
			}
		}

		return convertView;
	}
}

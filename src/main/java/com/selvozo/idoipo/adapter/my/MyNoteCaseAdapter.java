/*
 * Backs a list of case notes in which each row shows a note's title, path, content and time. Each
 * row layout is inflated once and reused through a holder stored in the view's tag. The list is
 * given at construction and can be replaced with setItems, which triggers a redraw. A null or
 * empty list counts as zero rows.
 */
package com.selvozo.idoipo.adapter.my;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.my.MyNoteCaseItem;
import com.selvozo.idoipo.model.my.MyNoteCaseItemHolder;

import java.util.List;

/**
 * 案例笔记列表适配器
 *
 */
public class MyNoteCaseAdapter extends BaseAdapter {
	private List<MyNoteCaseItem> items;
	private LayoutInflater inflater;

	public MyNoteCaseAdapter(LayoutInflater inflater, List<MyNoteCaseItem> items)   {
		this.inflater = inflater;
		this.items = items;
	}
	
	/**
	 * Replaces the list by reference and calls notifyDataSetChanged so the attached view rebinds
	 * its rows.
	 */
	public void setItems(List<MyNoteCaseItem> items){
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()   {
		if (this.items != null && !this.items.isEmpty())   {
			return this.items.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position)   {
		if (this.items != null && !this.items.isEmpty())   {
			return this.items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position)   {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)   {
		MyNoteCaseItem item = this.items.get(position);
		MyNoteCaseItemHolder holder;
		// A fresh row gets its four text views looked up once and stored in a holder. Recycled
		// rows fetch that holder from the tag.
		if (convertView == null)   {
			convertView = this.inflater.inflate(R.layout.my_note_case_item, null);
			holder = new MyNoteCaseItemHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.titleid);
			holder.pathView = (TextView)convertView.findViewById(R.id.pathid);
			holder.contentView = (TextView)convertView.findViewById(R.id.contentid);
			holder.timeView = (TextView)convertView.findViewById(R.id.timeid);
			convertView.setTag(holder);
		} else {
			holder = (MyNoteCaseItemHolder)convertView.getTag();
		}
		// Every call sets all four fields, recycled rows included, so no text from the row's
		// previous note is left behind.
		holder.titleView.setText(item.getTitle());
		holder.pathView.setText(item.getPath());
		holder.contentView.setText(item.getContent());
		holder.timeView.setText(item.getTime());
		
		return convertView;
	}
}

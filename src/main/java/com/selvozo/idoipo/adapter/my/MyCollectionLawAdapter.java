/*
 * Backs a list of saved laws in which each row shows one item's title. Views are recycled through
 * a holder kept in the view's tag. The list can be replaced at any time with setItems, and a null
 * or empty list produces no rows.
 */
package com.selvozo.idoipo.adapter.my;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.my.MyCollectionLawItem;
import com.selvozo.idoipo.model.my.MyCollectionLawItemHolder;

import java.util.List;

/**
 * 收藏法律列表适配器
 *
 */
public class MyCollectionLawAdapter extends BaseAdapter {
	private List<MyCollectionLawItem> items;
	private LayoutInflater inflater;

	public MyCollectionLawAdapter(LayoutInflater inflater, List<MyCollectionLawItem> items)   {
		this.inflater = inflater;
		this.items = items;
	}
	
	/**
	 * Swaps in the new list by reference and notifies observers, so the list view asks for the
	 * count again and redraws.
	 */
	public void setItems(List<MyCollectionLawItem> items){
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
		MyCollectionLawItem item = this.items.get(position);
		MyCollectionLawItemHolder holder;
		// Only a fresh row is inflated and has its title view looked up. A recycled convertView
		// already carries its holder in the tag, so findViewById is not repeated.
		if (convertView == null)   {
			convertView = this.inflater.inflate(R.layout.my_collection_law_item, null);
			holder = new MyCollectionLawItemHolder();
			holder.lowTitleView = (TextView)convertView.findViewById(R.id.law_title_id);
			convertView.setTag(holder);
		} else {
			holder = (MyCollectionLawItemHolder)convertView.getTag();
		}
		holder.lowTitleView.setText(item.getTitle());
		return convertView;
	}
}

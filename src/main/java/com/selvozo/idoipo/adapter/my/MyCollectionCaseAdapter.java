/*
 * Backs a list of saved cases in which each row shows only one item's title. Each row's layout is
 * inflated once, and its holder is kept in the view's tag for reuse. The constructor supplies the
 * list, and setItems can swap it later; a null or empty list yields zero rows.
 */
package com.selvozo.idoipo.adapter.my;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.my.MyCollectionCaseItem;
import com.selvozo.idoipo.model.my.MyCollectionCaseItemHolder;

import java.util.List;

/**
 * 收藏案例列表适配器
 *
 */
public class MyCollectionCaseAdapter extends BaseAdapter {
	private List<MyCollectionCaseItem> items;
	private LayoutInflater inflater;

	public MyCollectionCaseAdapter(LayoutInflater inflater, List<MyCollectionCaseItem> items)   {
		this.inflater = inflater;
		this.items = items;
	}
	
	/**
	 * Replaces the backing list by reference and calls notifyDataSetChanged, so the attached list
	 * asks getCount again and rebinds the visible rows.
	 */
	public void setItems(List<MyCollectionCaseItem> items){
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
		// Indexes the list without a null check. The list only calls this for positions below
		// getCount, and getCount is zero for a null list.
		MyCollectionCaseItem item = this.items.get(position);
		MyCollectionCaseItemHolder holder;
		if (convertView == null)   {
			convertView = this.inflater.inflate(R.layout.my_collection_case_item, null);
			holder = new MyCollectionCaseItemHolder();
			holder.caseTitleView = (TextView)convertView.findViewById(R.id.case_title_id);
			convertView.setTag(holder);
		} else {
			holder = (MyCollectionCaseItemHolder)convertView.getTag();
		}
		holder.caseTitleView.setText(item.getTitle());
		return convertView;
	}
}

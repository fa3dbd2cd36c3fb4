/*
 * Lists collected articles; each row shows title, summary, creation time and view count. The row's
 * TextViews are cached in a MyCollectionArticleItemHolder on the view tag. The list can be
 * replaced with setItems, and a null list shows no rows.
 */
package com.selvozo.idoipo.adapter.my;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.my.MyCollectionArticleItem;
import com.selvozo.idoipo.model.my.MyCollectionArticleItemHolder;

import java.util.List;

/**
 * 收藏文章列表适配器; every row uses the holder's wutu (no image) set.
 */
public class MyCollectionArticleAdapter extends BaseAdapter {
	private List<MyCollectionArticleItem> items;
	private LayoutInflater inflater;

	public MyCollectionArticleAdapter(LayoutInflater inflater, List<MyCollectionArticleItem> items)   {
		this.inflater = inflater;
		this.items = items;
	}

	/**
	 * Keeps the given list by reference and redraws at once.
	 */
	public void setItems(List<MyCollectionArticleItem> items){
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()   {
		// A null list counts as empty, so the list shows no rows and getItem and getView are not
		// called.
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position)   {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position)   {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)   {
		// The item is read before the view is set up, so position must lie inside the current
		// list.
		MyCollectionArticleItem item = this.items.get(position);
		MyCollectionArticleItemHolder holder;
		if (convertView == null)   {
			// Inflated with no parent, so the root layout params in my_collection_article_item are
			// not taken from a parent.
			convertView = this.inflater.inflate(R.layout.my_collection_article_item, null);
			holder = new MyCollectionArticleItemHolder();
			holder.wutuTitle = (TextView)convertView.findViewById(R.id.wutu_title);
			holder.wutuZhaiyao = (TextView)convertView.findViewById(R.id.wutu_zhaiyao);
			holder.wutuTime = (TextView)convertView.findViewById(R.id.wutu_time);
			holder.wutuShuliang = (TextView)convertView.findViewById(R.id.wutu_shuliang);
			convertView.setTag(holder);
		} else {
			// A reused row keeps its holder, so the four findViewById calls run once per row view.
			holder = (MyCollectionArticleItemHolder)convertView.getTag();
		}
		// All four fields are set on every bind, so a reused row never keeps another article's
		// text.
		holder.wutuTitle.setText(item.getTitle());
		holder.wutuZhaiyao.setText(item.getSummary());
		holder.wutuTime.setText(item.getCreateTime());
		holder.wutuShuliang.setText(item.getViewCount());
		return convertView;
	}
}

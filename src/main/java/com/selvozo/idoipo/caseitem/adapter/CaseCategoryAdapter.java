/*
 * Adapts a list of CaseCategoryItem objects to ListView rows built from case_catalog_item, each
 * with two text views. getView inflates a row only when the ListView offers none to recycle, keeps
 * its text views in a ViewHolder set as the view tag, and fills them from the item at the
 * position.
 */
package com.selvozo.idoipo.caseitem.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.caseitem.CaseCategoryItem;

import java.util.List;

public class CaseCategoryAdapter extends BaseAdapter {

    private static class ViewHolder {
        public TextView titleView;
        public TextView levelView;
    }

    private LayoutInflater inflater;
    private List<CaseCategoryItem> items;

    public CaseCategoryAdapter(LayoutInflater inflater,List<CaseCategoryItem> items) {
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Null for a null or empty list; a non-empty list still needs an in-range position.
        return items == null || items.size() == 0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.case_catalog_item, null);

            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.levelView = (TextView) view.findViewById(R.id.tv_level);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

            view = convertView;
        }

        // A position at or past the list size leaves the row's previous text untouched instead of
        // throwing.
        if (position < items.size()) {
            CaseCategoryItem item = items.get(position);

            holder.titleView.setText(item.getLevel());
            holder.levelView.setText(item.getTitle());
        }

        return view;
    }
}

package com.selvozo.idoipo.law.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.laws.LawCatalogActivity;

import java.util.List;

/**
 * Shows basic-information rows. Each label comes from LawCatalogActivity.baseInfoKeys at the row's
 * index, and each value comes from the values list at the same index.
 */
public class LawBaseInfoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> values;

    private static class BaseInfoViewHolder {
        public TextView titleView;
        public TextView contentView;
    }
    /**
     * Keeps the caller's list reference, so changes to that list appear after
     * notifyDataSetChanged.
     */
    public LawBaseInfoAdapter(LayoutInflater inflater, List<String> values) {
        this.inflater = inflater;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values == null ? 0 : values.size();
    }

    @Override
    public Object getItem(int position) {
        return (values == null || values.size() == 0) ? null : values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseInfoViewHolder holder;
        if (convertView == null) {
            holder = new BaseInfoViewHolder();
            convertView = inflater.inflate(R.layout.law_base_info_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (BaseInfoViewHolder) convertView.getTag();
        }
        if (position < values.size()) {
            String text = values.get(position);
            // Labels and values are paired by index. values must not have more entries than
            // baseInfoKeys, or this throws ArrayIndexOutOfBoundsException.
            holder.titleView.setText(LawCatalogActivity.baseInfoKeys[position]);
            holder.contentView.setText(text);
        }
        return convertView;
    }
}

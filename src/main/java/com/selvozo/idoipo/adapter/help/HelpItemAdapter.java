/*
 * Shows help questions whose answers can be expanded. A caller flips a row with toggleExpand and
 * can apply the result to the visible row with updateExpandState. getView reapplies the stored
 * state every time, so reused row views always match their current position.
 */
package com.selvozo.idoipo.adapter.help;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.Help.HelpItem;
import com.selvozo.idoipo.model.Help.HelpItemViewHolder;

import java.util.List;

/**
 * The help questions; a row shows its answer while it is expanded.
 */
public class HelpItemAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<HelpItem> items;
    /**
     * Keyed by position, not by item: a position never toggled reads as false, which means
     * collapsed.
     */
    private final SparseBooleanArray expanded = new SparseBooleanArray();

    public HelpItemAdapter(LayoutInflater inflater, List<HelpItem> items) {
        this.inflater = inflater;
        this.items = items;
    }

    /** Flips the row's expanded state and returns the new one. */
    public boolean toggleExpand(int position) {
        // A fresh position, for example, reads false, stores true and returns true; a second call
        // stores and returns false.
        boolean isExpand = !expanded.get(position);
        expanded.put(position, isExpand);
        return isExpand;
    }

    /**
     * Changes only the given views and leaves the stored state alone, so pass it the value
     * toggleExpand returned.
     */
    public void updateExpandState(HelpItemViewHolder holder, boolean isExpand) {
        holder.content.setVisibility(isExpand ? View.VISIBLE : View.GONE);
        holder.expand.setImageResource(isExpand ? R.mipmap.up : R.mipmap.help_expand);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HelpItemViewHolder holder;
        if (convertView == null) {
            // Inflated against the list without attaching, so the row gets the list's layout
            // params while the list still adds it.
            convertView = inflater.inflate(R.layout.help_item, parent, false);
            holder = new HelpItemViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_help_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_help_content);
            holder.expand = (ImageView) convertView.findViewById(R.id.img_help_expand);
            convertView.setTag(holder);
        } else {
            holder = (HelpItemViewHolder) convertView.getTag();
        }
        HelpItem item = items.get(position);
        holder.title.setText(item.getQuestion());
        holder.content.setText(item.getAnswer());
        // Needed on every bind, because a reused view may still show another position's expanded
        // state.
        updateExpandState(holder, expanded.get(position));
        return convertView;
    }
}

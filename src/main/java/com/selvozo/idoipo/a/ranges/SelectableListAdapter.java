/*
 * Lists named SelectableItems as text rows and toggles an item's selected state when its row is
 * tapped; the state shows through the view's selected flag. In multi-select mode, the default, a
 * tap flips only the tapped item. In single-select mode the adapter also remembers the last tapped
 * position and clears that item first. Selection is written straight into the items list, so a
 * caller that passed a non-null list reads the result from that same list.
 */
package com.selvozo.idoipo.a.ranges;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class SelectableListAdapter extends RecyclerView.Adapter<SelectableListAdapter.SelectableViewHolder> implements View.OnClickListener {

    public class SelectableViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public SelectableViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text1);
        }
    }

    private Context context;
    private boolean multiSelect = true;
    /**
     * Index of the last item tapped in single-select mode, -1 until one is tapped; taps in
     * multi-select mode leave it unchanged.
     */
    private int selectedPosition = -1;
    private List<SelectableItem> items = new ArrayList<>();

    public SelectableListAdapter(Context context, List<SelectableItem> items) {
        this.context = context;
        if (items != null) {
            this.items = items;
        }
    }

    /**
     * Switching modes keeps existing selections, because selectedPosition only follows taps made
     * while single-select is on.
     */
    public void setMultiSelect(boolean value) {
        multiSelect = value;
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return new SelectableViewHolder(LayoutInflater.from(context).inflate(R.layout.basic_list_text_item, null));
    }

    @Override
    public void onBindViewHolder(SelectableViewHolder holder, int position) {
        SelectableItem item = items.get(position);
        holder.textView.setText(item.name);
        holder.textView.setSelected(item.selected);
        holder.textView.setTag(Integer.valueOf(position));
        holder.textView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text1:
                int position = (Integer) v.getTag();
                if (!multiSelect) {
                    // single selection: clear the previously selected item
                    if (selectedPosition >= 0 && selectedPosition != position) {
                        items.get(selectedPosition).selected = false;
                        notifyItemChanged(selectedPosition);
                    }
                    selectedPosition = position;
                }
                // In both modes the tapped item is flipped and not simply set, so a second tap on
                // it undoes the first.
                items.get(position).selected = !items.get(position).selected;
                notifyItemChanged(position);
                break;
        }
    }
}

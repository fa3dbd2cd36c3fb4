/*
 * Shows a list of tags in which a single tag is chosen by tapping, marked with a check image. A
 * tap selects that item and clears the one chosen before. It then redraws the list and reports the
 * new position to the OnItemViewListener. Tapping the row that is already chosen does nothing. The
 * selected flags live in the items list, which getItems returns for callers to read.
 */
package com.selvozo.idoipo.a.selection;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.OnItemViewListener;
import com.selvozo.idoipo.model.SelectableItem;

import java.util.ArrayList;
import java.util.List;

public class CorpTagAdapter extends RecyclerView.Adapter<CorpTagAdapter.CorpTagViewHolder>
        implements View.OnClickListener {

    public static class CorpTagViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView label;
        public ImageView indicator;

        public CorpTagViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            label = (TextView) container.findViewById(R.id.tv_item_text);
            indicator = (ImageView) container.findViewById(R.id.img_select_indicator);
        }
    }

    private OnItemViewListener listener;

    private List<SelectableItem> items = new ArrayList<>();
    /**
     * Only taps update this; at -1 the first tap has no previous item to clear.
     */
    private int selectedPosition = -1;

    public CorpTagAdapter(List<SelectableItem> items, OnItemViewListener listener) {
        if (items != null) {
            this.items = items;
        }
        this.listener = listener;
    }

    public List<SelectableItem> getItems() {
        return items;
    }

    @Override
    public CorpTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.corp_tag_item, parent, false);
        return new CorpTagViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CorpTagViewHolder holder, int position) {
        SelectableItem item = items.get(position);
        holder.label.setText(item.name);
        // Resource 0 clears the image, so unselected rows show no check mark, even on a recycled
        // holder.
        holder.indicator.setImageResource(item.selected ? R.mipmap.correct : 0);

        holder.container.setTag(Integer.valueOf(position));
        holder.container.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            default:
                // The tag is the Integer position set on the container in onBindViewHolder.
                selectItem((Integer) v.getTag());
        }
    }

    /**
     * Example: with position 1 chosen, tapping 4 sets item 1 false and item 4 true, stores 4,
     * refreshes all rows and reports 4.
     */
    private void selectItem(int position) {
        if (selectedPosition != position) {
            if (selectedPosition >= 0) {
                items.get(selectedPosition).selected = false;
            }
            items.get(position).selected = true;
            selectedPosition = position;
            // The whole list is refreshed because both the old row and the new row change.
            notifyDataSetChanged();

            if (listener != null) {
                // A null view is passed, so the position alone identifies the choice.
                listener.onItemAction(null, position);
            }
        }
    }
}

/*
 * Shows a horizontal strip of action buttons mixed with separators and spacers in a RecyclerView.
 * Each ActionItem's viewType picks the layout inflated for it, and only action rows are bound. An
 * action row gets its text, its icon, a badge driven by saved counts, and its position as a click
 * tag. A click reads that tag back and passes the view and the position to the OnItemViewListener.
 */
package com.selvozo.idoipo.a.ranges;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.OnItemViewListener;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.ActionType;

import java.util.ArrayList;
import java.util.List;

public class ActionStripAdapter extends RecyclerView.Adapter<ActionStripAdapter.ActionViewHolder> implements View.OnClickListener {
    private List<ActionItem> items = new ArrayList<>();

    private OnItemViewListener listener;

    /**
     * One strip entry: viewType is 0 for an action, 1 for a separator and 2 for a space, matching
     * both the TYPE_ constants and the switch in onCreateViewHolder.
     */
    public static class ActionItem {
        public static int TYPE_ACTION = 0;
        public static int TYPE_SEPARATOR = 1;
        public static int TYPE_SPACE = 2;

        public int viewType;
        public int iconRes;
        public String title;
        public ActionType actionType;

        /**
         * Used for separators and spaces, which need no icon, title or action type.
         */
        public ActionItem(int type) {
            viewType = type;
        }

        /**
         * Action entries get viewType 0, the value the adapter binds as an action.
         */
        public ActionItem(int iconRes, String title, ActionType actionType) {
            viewType = 0;
            this.iconRes = iconRes;
            this.title = title;
            this.actionType = actionType;
        }
    }

    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView titleView;
        public ImageView iconView;
        public View tipsView;

        /**
         * For types other than 0, all four view fields stay null, so they may only be touched
         * after checking the type.
         */
        public ActionViewHolder(View itemView, int viewType) {
            super(itemView);
            // only action items carry child views; separators and spaces don't
            if (viewType == 0) {
                container = itemView;
                titleView = (TextView) itemView.findViewById(R.id.tv_action_text);
                iconView = (ImageView) itemView.findViewById(R.id.img_action_icon);
                tipsView = itemView.findViewById(R.id.tipsview);
            }
        }
    }

    /**
     * A null list is replaced by the empty default so getItemCount never sees null; a non-null
     * list is kept by reference.
     */
    public ActionStripAdapter(List<ActionItem> items, OnItemViewListener listener) {
        if (items != null) {
            this.items = items;
        }
        this.listener = listener;
    }

    @Override
    public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 1 and 2 inflate the separator and space layouts; any other value, including 0,
        // falls to the action item layout.
        switch (viewType) {
            case 1:
                View v = inflater.inflate(R.layout.separator_h, parent, false);
                return new ActionViewHolder(v, viewType);
            case 2:
                View space = inflater.inflate(R.layout.space_h, parent, false);
                return new ActionViewHolder(space, viewType);
            default:
                View result = inflater.inflate(R.layout.action_strip_item, parent, false);
                return new ActionViewHolder(result, viewType);
        }
    }

    @Override
    public void onBindViewHolder(ActionViewHolder holder, int position) {
        // Only action rows have child views to bind; separators and spaces are shown as inflated.
        if (getItemViewType(position) == 0) {
            // This position tag is what onClick reads back to report which item was tapped.
            holder.container.setTag(Integer.valueOf(position));
            holder.container.setOnClickListener(this);

            ActionItem actionItem = items.get(position);
            holder.titleView.setText(actionItem.title);
            holder.iconView.setImageResource(actionItem.iconRes);

            // positions 0 and 6 show a badge for pending orders and remote messages
            if (position == 0 || position == 6) {
                IdoipoApplication app = IdoipoApplication.getInstance();
                if (position == 0) {
                    int count = AppPrefrence.getOrderCount(app);
                    // A count of zero hides the badge, and any other count shows it.
                    holder.tipsView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                } else {
                    int count = AppPrefrence.getRemoteMsgCount(app);
                    holder.tipsView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                }
            } else {
                // A recycled holder may still show a badge from position 0 or 6, so every other
                // action row hides it explicitly.
                holder.tipsView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so the order of the items list decides which layout
        // each position gets.
        return items.get(position).viewType;
    }

    @Override
    public void onClick(View v) {
        // Only action containers get this listener, so every click goes through the default
        // branch.
        int id = v.getId();
        switch (id) {
            default:
                if (listener != null) {
                    // The tag is the Integer position set in onBindViewHolder.
                    listener.onItemAction(v, (Integer) v.getTag());
                }
        }
    }
}

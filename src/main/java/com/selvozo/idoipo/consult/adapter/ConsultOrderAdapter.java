/*
 * Shows consult orders as rows with a status, price, consultant details and action buttons.
 * bindActions tags the next-step button with a (position, action key) pair for the first action,
 * and tags the more-actions button with an array of pairs for the rest. The adapter itself is the
 * click listener for both buttons and for the row container. onClick reads those tags back:
 * next-step reports directly to the OnActionListener; more-actions opens a ListPopupWindow whose
 * ActionMenuItemClickListener reports the chosen pair; container taps go to the OnItemViewListener
 * with the row position. Both listeners are optional and are set after construction.
 */
package com.selvozo.idoipo.consult.adapter;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.OnItemViewListener;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.OrderConfig;
import com.selvozo.idoipo.model.agentask.ConsultOrder;

import java.util.ArrayList;
import java.util.List;

public class ConsultOrderAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Package-visible so ActionMenuItemClickListener can resolve an order from a pair's index. It
     * starts empty, so a null constructor argument leaves getCount at 0.
     */
    List<ConsultOrder> orders = new ArrayList<ConsultOrder>();
    private Context context;
    /**
     * Package-visible and also read by ActionMenuItemClickListener; while it is null, action taps
     * are dropped.
     */
    OnActionListener clickListener;


    private OnItemViewListener actionHandler;
    private OrderConfig orderConfig = OrderConfig.getInstance();


    public ConsultOrderAdapter(Context context, List<ConsultOrder> orders) {
        this.context = context;
        // A non-null list is held by reference, not copied.
        if (orders != null) {
            this.orders = orders;
        }
    }


    public void setClickListener(OnActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setActionHandler(OnItemViewListener actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsultOrder order = orders.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.consult_order_item, null);
            holder = new ViewHolder();
            holder.container = convertView.findViewById(R.id.v_item_container);


            holder.nextStepButton = (Button) convertView.findViewById(R.id.btn_next_step);
            holder.moreActionsButton = (Button) convertView.findViewById(R.id.btn_more_actions);

            // The container gets the same holder as its tag, so the default branch of onClick can
            // read the row position from it.
            holder.container.setOnClickListener(this);
            holder.container.setTag(holder);
            holder.nextStepButton.setOnClickListener(this);
            holder.moreActionsButton.setOnClickListener(this);

            holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.statusDetailView = (TextView) convertView.findViewById(R.id.tv_order_status_detail);
            holder.idView = (TextView) convertView.findViewById(R.id.tv_order_id);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_order_date);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_order_price);

            holder.consultantNameView = (TextView) convertView.findViewById(R.id.tv_consultant_name);
            holder.dayView = (TextView) convertView.findViewById(R.id.tv_consult_day);
            holder.hourView = (TextView) convertView.findViewById(R.id.tv_consult_hour);
            holder.durationView = (TextView) convertView.findViewById(R.id.tv_consult_duration);
            holder.consultantTitleView = (TextView) convertView.findViewById(R.id.tv_consultant_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindActions(position, holder);
        // Refreshed on every bind because a recycled view's holder may still carry an earlier
        // row's position, and container taps report this value.
        holder.position = position;


        holder.statusView.setText(order.getStatusName());
        holder.dateView.setText(order.getTime());

        String statusDetail = order.getStatusDetail();
        // Only for status "3" is the detail text used as a format string, filled with getCtruename
        // and then getCmobile; for example, a detail with two %s placeholders gets the name first
        // and the mobile second.
        if ("3".equals(order.getStatus())) {
            statusDetail = String.format(statusDetail, order.getCtruename(), order.getCmobile());
        }

        holder.statusDetailView.setText(statusDetail);
        holder.priceView.setText(CommonUtils.formatMoney(order.getDue(), "元"));
        holder.idView.setText(order.getOrder_id());
        // An mstatus of "1" shows the real name; any other value, including null, shows the
        // nickname.
        if ("1".equals(order.getMstatus())) {
            holder.consultantNameView.setText(order.getAtruename());
        } else {
            holder.consultantNameView.setText(order.getAnickname());
        }
        holder.dayView.setText(order.getDay());
        // Commas become hyphens, so an hour value "9,11" shows as "9-11".
        holder.hourView.setText(order.getHour().replace(",", "-"));
        holder.durationView.setText(order.getDuration() + "小时");
        holder.consultantTitleView.setText(order.getAgent_name());

        return convertView;
    }

    /**
     * 绑定按钮
     */
    private void bindActions(int position, ViewHolder holder) {
        ConsultOrder order = orders.get(position);
        String[] actionArray = order.getActions();

        // The first action always goes on the next-step button, with its label from OrderConfig,
        // so the actions array needs at least one entry.
        Pair pair = new Pair<Integer, String>(position, actionArray[0]);
        // Tag includes position and action key
        holder.nextStepButton.setTag(pair);
        holder.nextStepButton.setText(orderConfig.getNameForActionCode(actionArray[0]));

        // Statuses that are keys of failureStatusMap hide the more-actions button and skip
        // building its tag array.
        if (ConsultOrder.failureStatusMap.containsKey(order.getStatus())) {
            holder.moreActionsButton.setVisibility(View.GONE);
            return;
        }

        holder.moreActionsButton.setVisibility(View.VISIBLE);

        // Example: actions {a, b, c} at position 4 give next-step (4, a) and more-actions [(4, b),
        // (4, c)]. With a single action, the tag is cleared and onClick ignores taps on the
        // still-visible button.
        if (actionArray.length > 1) {
            int len = actionArray.length - 1;
            Pair[] moreActionTags = new Pair[len];
            for (int i = 1; i < actionArray.length; i++) {
                Pair p = new Pair<Integer, String>(position, actionArray[i]);
                moreActionTags[i - 1] = p;
            }

            holder.moreActionsButton.setTag(moreActionTags);
        } else {
            holder.moreActionsButton.setTag(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                Pair tag = (Pair) v.getTag();
                if (clickListener != null) {
                    clickListener.onAction((String) tag.second, orders.get((Integer) tag.first));
                }
                break;
            case R.id.btn_more_actions:
                if (v.getTag() != null) {
                    Pair[] tags = (Pair[]) v.getTag();
                    String[] items = new String[tags.length];
                    for (int i = 0; i < tags.length; i++) {
                        // Popup rows keep the same order as the tags, which lets
                        // ActionMenuItemClickListener index the tags by row position.
                        items[i] = orderConfig.getNameForActionCode((String) tags[i].second);
                    }

                    ListPopupWindow listPopupWindow = new ListPopupWindow(context);
                    listPopupWindow.setAnchorView(v);
                    listPopupWindow.setAdapter(new ArrayAdapter<String>(context, R.layout.basic_drop_down_menu_item, R.id.text, items));
                    listPopupWindow.setModal(true);
                    listPopupWindow.setOnItemClickListener(new ActionMenuItemClickListener(this, tags, listPopupWindow));
                    listPopupWindow.show();
                }
                break;
            default:
                // The only other view given this listener is the row container, whose tag is the
                // holder and so carries the bound position.
                if (actionHandler != null) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    actionHandler.onItemAction(v, holder.position);

                }

        }
    }

    /**
     * Cached child views for one recycled row, plus the position last bound to it; stored as the
     * tag of both the row view and its container.
     */
    public class ViewHolder {
        public int position;
        public View container;
        public TextView statusView;
        public TextView statusDetailView;
        public TextView idView;
        public TextView priceView;
        public TextView dateView;
        public TextView consultantNameView;
        public TextView dayView;
        public TextView hourView;
        public TextView durationView;
        public TextView consultantTitleView;
        public Button nextStepButton;
        public Button moreActionsButton;

    }

    /**
     * Receives an action key and the order it applies to, from either the next-step button or a
     * popup entry.
     */
    public static interface OnActionListener {
        void onAction(String action, ConsultOrder order);
    }

}

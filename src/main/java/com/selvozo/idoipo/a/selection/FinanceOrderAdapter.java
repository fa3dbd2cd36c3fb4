/*
 * Renders a ListView of financing orders, each showing its details, a primary action button and a
 * button for further actions. getView reuses row views through a holder kept in the view tag.
 * bindActions then tags the buttons with (position, action code) pairs taken from the order's
 * action list. Tapping the primary button, or an entry in the popup opened by the second button,
 * sends the chosen code and its order to the OrderActionListener. A tap elsewhere on the row goes
 * to the OnItemViewListener with the row position. MoreActionsClickListener handles the popup and
 * reads this adapter's orders and actionListener fields directly.
 */
package com.selvozo.idoipo.a.selection;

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

import com.baoyz.actionsheet.ActionSheet;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.OnItemViewListener;
import com.selvozo.idoipo.global.OrderConfig;
import com.selvozo.idoipo.model.finance.FinanceOrder;

import java.util.ArrayList;
import java.util.List;

public class FinanceOrderAdapter extends BaseAdapter implements View.OnClickListener, ActionSheet.ActionSheetListener {
    public interface OrderActionListener {
        void onActionSelected(String actionCode, FinanceOrder order);
    }

    /**
     * Cached views for one row; position is rewritten on every bind so that a recycled row reports
     * the order it now shows.
     */
    private class OrderViewHolder {
        public int position;
        public View container;
        public TextView statusView;
        public TextView statusDetailView;
        public TextView dateView;
        public TextView orderIdView;
        public TextView investorNameView;
        public TextView projectNameView;
        public TextView financeLevelView;
        public TextView moneyRangeView;
        public TextView shareRangeView;

        public Button nextStepButton;
        public Button moreActionsButton;
    }

    private Context context;
    private OnItemViewListener listener;
    /**
     * Maps action codes to button labels, both for the primary button and for the popup entries.
     */
    private OrderConfig orderConfig = OrderConfig.getInstance();

    /**
     * Package-visible so MoreActionsClickListener can call it.
     */
    OrderActionListener actionListener;

    /**
     * Package-visible for MoreActionsClickListener; a null list passed to the constructor leaves
     * this empty default in place.
     */
    List<FinanceOrder> orders = new ArrayList<>();

    public FinanceOrderAdapter(Context context, List<FinanceOrder> orders) {
        this.context = context;
        if (orders != null) {
            this.orders = orders;
        }
    }

    public void setActionListener(OrderActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setListener(OnItemViewListener listener) {
        this.listener = listener;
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
        // Row ids are simply positions, not order identifiers.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        // Views and click listeners are set up once per inflated row; later binds only swap data
        // through the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.financing_order_item, null);
            holder = new OrderViewHolder();
            holder.container = convertView.findViewById(R.id.v_item_container);
            holder.nextStepButton = (Button) convertView.findViewById(R.id.btn_next_step);
            holder.moreActionsButton = (Button) convertView.findViewById(R.id.btn_more_actions);
            holder.container.setOnClickListener(this);
            holder.nextStepButton.setOnClickListener(this);
            holder.moreActionsButton.setOnClickListener(this);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_order_date);
            holder.statusDetailView = (TextView) convertView.findViewById(R.id.tv_order_status_detail);
            holder.orderIdView = (TextView) convertView.findViewById(R.id.tv_order_id);
            holder.investorNameView = (TextView) convertView.findViewById(R.id.tv_investor_name);
            holder.projectNameView = (TextView) convertView.findViewById(R.id.tv_project_name);
            holder.financeLevelView = (TextView) convertView.findViewById(R.id.tv_finance_level);
            holder.moneyRangeView = (TextView) convertView.findViewById(R.id.tv_money_range);
            holder.shareRangeView = (TextView) convertView.findViewById(R.id.tv_share_range);

            convertView.setTag(holder);
            // The container also carries the holder, so the default branch of onClick can read the
            // row's current position from it.
            holder.container.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // This must be set on every bind, because a tap on the container reports this value.
        holder.position = position;
        FinanceOrder order = orders.get(position);
        bindActions(position, holder);
        holder.statusView.setText(order.getStatusName());
        holder.dateView.setText(order.time);
        holder.statusDetailView.setText(order.getstatusDetail());
        holder.orderIdView.setText(order.id);
        holder.investorNameView.setText(order.truename);
        holder.projectNameView.setText(order.bpname);
        holder.financeLevelView.setText(order.level);
        holder.moneyRangeView.setText(order.range);
        holder.shareRangeView.setText(order.grange);

        return convertView;
    }

    private void bindActions(int position, OrderViewHolder holder) {
        FinanceOrder order = orders.get(position);
        String[] actions = order.getActions();
        // The first action code is the primary step; getActions must return at least one code,
        // since index 0 is read unconditionally.
        Pair<Integer, String> pair = new Pair<>(position, actions[0]);
        holder.nextStepButton.setTag(pair);
        holder.nextStepButton.setText(orderConfig.getNameForActionCode(actions[0]));

        // Any status found in failureStatusMap hides the second button entirely, leaving only the
        // primary step.
        if (FinanceOrder.failureStatusMap.containsKey(order.status)) {
            //No more OPS available for failed orders!
            holder.moreActionsButton.setVisibility(View.GONE);
        } else {
            holder.moreActionsButton.setVisibility(View.VISIBLE);
            // Example: actions {A, B, C} at position 3 give the primary pair (3, A) and the popup
            // pairs (3, B) and (3, C).
            if (actions.length > 1) {
                Pair<Integer, String>[] pairs = new Pair[actions.length - 1];
                for (int i = 1; i < actions.length; i++) {
                    pairs[i - 1] = new Pair<>(position, actions[i]);
                }
                holder.moreActionsButton.setTag(pairs);
            } else {
                // With a single action the button stays visible, but the null tag makes a tap on
                // it do nothing and clears any pairs left from a recycled row.
                holder.moreActionsButton.setTag(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_next_step:
                // The pair carries the position and the code, and the order is looked up again in
                // orders at click time.
                Pair<Integer, String> pair = (Pair<Integer, String>) v.getTag();
                if (actionListener != null) {
                    actionListener.onActionSelected(pair.second,
                            orders.get(pair.first));
                }
                break;
            case R.id.btn_more_actions:
                // A null tag means the order has no secondary actions.
                if (v.getTag() != null) {
                    Pair<Integer, String>[] pairs = (Pair<Integer, String>[]) v.getTag();
                    String[] names = new String[pairs.length];
                    for (int i = 0; i < pairs.length; i++) {
                        // Labels follow the order of the pairs array, so a popup row index is also
                        // an index into pairs.
                        names[i] = orderConfig.getNameForActionCode(pairs[i].second);
                    }

                    ListPopupWindow popupWindow = new ListPopupWindow(context);
                    popupWindow.setAnchorView(v);
                    popupWindow.setAdapter(new ArrayAdapter<String>(
                            context, R.layout.basic_drop_down_menu_item, R.id.text, names));
                    // A modal popup takes touch focus until it is dismissed.
                    popupWindow.setModal(true);
                    popupWindow.setOnItemClickListener(new MoreActionsClickListener(this,
                            pairs, popupWindow));
                    popupWindow.show();
                }
                break;
            default:
                if (listener != null) {
                    // Only the row container reaches this branch, and its tag is the row holder
                    // set in getView.
                    listener.onItemAction(v, ((OrderViewHolder) v.getTag()).position);
                }
                break;
        }
    }


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
    }
}

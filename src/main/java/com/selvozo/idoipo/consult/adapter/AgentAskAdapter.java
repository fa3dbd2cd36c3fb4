/*
 * Binds a list of consult orders to agent_ask_item rows, filling in the order number, day,
 * formatted time range, duration, consultant name and time. Each row's status label depends on two
 * things: the order's numeric status string and the current user's type from the application
 * singleton. Type 0 gets one set of wordings and every other type gets another. Rows reuse
 * inflated views through a holder stored as the view's tag. setOrders swaps the whole list and
 * triggers a redraw.
 */
package com.selvozo.idoipo.consult.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.agentask.AgentAskItemHolder;
import com.selvozo.idoipo.model.agentask.ConsultOrder;
import com.selvozo.idoipo.utils.ConsultTimeFormatter;

import java.util.List;

public class AgentAskAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ConsultOrder> orders;


    public AgentAskAdapter(LayoutInflater inflater, List<ConsultOrder> orders) {
        this.inflater = inflater;
        this.orders = orders;
    }

    /**
     * Swaps the backing list by reference; a null list is allowed and shows no rows, because
     * getCount treats it as empty.
     */
    public void setOrders(List<ConsultOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders == null || orders.isEmpty() ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position goes straight to the list.
        return orders == null || orders.isEmpty() ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsultOrder item = orders.get(position);
        AgentAskItemHolder holder = null;
        // The first use of a row view inflates it and caches its child lookups in a holder;
        // recycled views get that holder back from the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.agent_ask_item, null);
            holder = new AgentAskItemHolder();
            holder.order_noView = (TextView) convertView.findViewById(R.id.orderno);
            holder.order_agent_name = (TextView) convertView.findViewById(R.id.order_agent_name);
            holder.orderStatusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.orderDateView = (TextView) convertView.findViewById(R.id.orderdateid);
            holder.orderTimeView = (TextView) convertView.findViewById(R.id.ordertimeid);
            holder.orderTimeLengthView = (TextView) convertView.findViewById(R.id.ordertimelengthid);
            holder.order_datetime = (TextView) convertView.findViewById(R.id.order_datetime);
            convertView.setTag(holder);
        } else {
            holder = (AgentAskItemHolder) convertView.getTag();
        }

        holder.order_noView.setText("订单编号  " + item.getOrder_id());
        holder.orderDateView.setText("咨询日期  " + item.getDay());
        // Any comma in the formatted hour string is replaced by a fixed separator word, so a
        // comma-joined start and end read as one span.
        holder.orderTimeView.setText("咨询时间  " + ConsultTimeFormatter.format(item.getHour()).replace(",", "至"));
        holder.orderTimeLengthView.setText("咨询时长  " + item.getDuration() + "小时");
        holder.order_agent_name.setText("咨询顾问  " + item.getAnickname());
        holder.order_datetime.setText(item.getTime());

        // Stays 0 when the status string fails to parse, so an unparseable status shows the
        // status-0 label.
        int status = 0;

        IdoipoApplication app = IdoipoApplication.getInstance();

        try {
            status = Integer.parseInt(item.getStatus());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String orderStatus;
        // User type 0 uses the first set of wordings and any other type uses the second. In both
        // sets, statuses 1 and 2 share the label in the inner else, and 9 or above, or any
        // negative value, falls to the final else.
        if (app.getCurrentUser().getType() == 0) {
            if (status == 0) {
                orderStatus = "客服处理中";
            } else if (status >= 1 && status < 5) {
                if (status == 3) {
                    orderStatus = "等待业务代表为您服务";
                } else if (status == 4) {
                    orderStatus = "等待投行顾问确认";
                } else {
                    orderStatus = "等待支付";
                }
            } else if (status == 5) {
                orderStatus = "支付咨询费用";
            } else if (status == 6) {
                orderStatus = "订单已取消";
            } else if (status == 7) {
                orderStatus = "等待业务代表发起咨询会议";
            } else if (status == 8) {
                orderStatus = "发表评价";
            } else {
                orderStatus = "订单完成";
                // Only this final branch for type-0 users overwrites the consultant line set
                // above, showing getAtruename instead of getAnickname.
                holder.order_agent_name.setText("咨询顾问  " + item.getAtruename());
            }
        } else {
            if (status == 0) {
                orderStatus = "客服处理中";
            } else if (status >= 1 && status < 5) {
                if (status == 3) {
                    orderStatus = "等待企业确认";
                } else if (status == 4) {
                    orderStatus = "等待业务代表与您联系";
                } else {
                    orderStatus = "等待支付";
                }
            } else if (status == 5) {
                orderStatus = "等待企业付款";
            } else if (status == 6) {
                orderStatus = "订单已取消";
            } else if (status == 7) {
                orderStatus = "等待业务代表发起咨询会议";
            } else if (status == 8) {
                orderStatus = "等待企业对本次咨询进行评价";
            } else {
                orderStatus = "订单完成";
            }
        }
        holder.orderStatusView.setText(orderStatus);


        return convertView;
    }

}

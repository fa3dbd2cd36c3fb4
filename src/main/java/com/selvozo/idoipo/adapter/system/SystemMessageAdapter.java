/*
 * Backs the list of system messages, showing a category label, a time and the message text in each
 * row. The category comes from the message itself: a non-empty order id marks a payment notice.
 * Rows reuse their views through a holder in the tag. setMessages replaces the list and refreshes
 * the view.
 */
package com.selvozo.idoipo.adapter.system;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.system.SystemMessageItem;
import com.selvozo.idoipo.model.system.SystemMessageItemHolder;

import java.util.List;

/**
 *         系统消息列表适配器
 * 
 */
public class SystemMessageAdapter extends BaseAdapter {
	private List<SystemMessageItem> messages;
	private LayoutInflater inflater;

	public SystemMessageAdapter(LayoutInflater inflater, List<SystemMessageItem> messages)   {
		this.inflater = inflater;
		this.messages = messages;
	}
	
	/**
	 * Swaps the backing list by reference and calls notifyDataSetChanged so the rows are rebound.
	 */
	public void setMessages(List<SystemMessageItem> messages){
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()   {
		if (this.messages != null && !this.messages.isEmpty())   {
			return this.messages.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position)   {
		if (this.messages != null && !this.messages.isEmpty())   {
			return this.messages.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position)   {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)   {
		// Reached only for positions below getCount, so the list is non-null here.
		SystemMessageItem message = this.messages.get(position);
		SystemMessageItemHolder holder;
		if (convertView == null)   {
			convertView = this.inflater.inflate(R.layout.system_message_item, null);
			holder = new SystemMessageItemHolder();
			holder.messageTypeView = (TextView)convertView.findViewById(R.id.tv_msg_type);
			holder.messageTimeView = (TextView)convertView.findViewById(R.id.messageTimeid);
			holder.messageView = (TextView)convertView.findViewById(R.id.messageid);
			convertView.setTag(holder);
		} else {
			holder = (SystemMessageItemHolder)convertView.getTag();
		}
		String msgType = "";
		// TextUtils.isEmpty treats null and "" alike. For example, an order id "A1" gives 支付通知,
		// while null or "" gives 系统通知.
		if(!TextUtils.isEmpty(message.getOrderid())){
			msgType = "支付通知";
		}else{
			msgType = "系统通知";
		}
		
		
		// The label, time and text are written on every call, so a recycled row never shows the
		// previous message's values.
		holder.messageTypeView.setText(msgType);
		holder.messageTimeView.setText(message.getTime());
		holder.messageView.setText(message.getMsg());
		return convertView;
	}
}

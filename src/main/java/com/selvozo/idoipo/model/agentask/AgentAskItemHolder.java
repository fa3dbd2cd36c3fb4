/*
 * Holds the text views that one order entry needs: number, agent name, date-time, status, date,
 * time and length.
 */
package com.selvozo.idoipo.model.agentask;

import android.widget.TextView;

public class AgentAskItemHolder {
	public TextView order_noView;
	public TextView order_agent_name;
	public TextView order_datetime;
	
	public TextView orderStatusView;
	public TextView orderDateView;
	public TextView orderTimeView;
	public TextView orderTimeLengthView;
	
}

/*
 * Holds an area text, an experience text and the button beside it.
 */
package com.selvozo.idoipo.model.agentDetail;

import android.widget.Button;
import android.widget.TextView;

public class AgentDetail_ProjectHolder {

	public TextView areaView;
	public TextView experienceView;
	public Button experienceExpand;
	
}

/*
 * Agent home screen: shows the agent's onboarding status and the order-taking switch.
 * refreshStatus maps the stored user status and busy flag onto the status text, the button label
 * and visibility, and whether the ongoing-consult fragment is shown. ActionClickListener,
 * BusyUpdateCallback and RefreshReceiver all call back into it. The "refresh_userinfo" broadcast
 * is received only between onResume and onStop. The inflated view is kept across onCreateView
 * calls and re-attached rather than rebuilt.
 */
package com.selvozo.idoipo.activity.qa;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.agentask.OngoingConsultFragment;
import com.selvozo.idoipo.activity.ssb.ServiceFlowActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 代理人首页：显示入驻状态与接单开关
 * 
 */
public class OrderListFragment extends Fragment implements View.OnClickListener {
	/**
	 * Indexed by the stored user status 0..3; refreshStatus clamps larger values to the last
	 * entry and a signed-out user's -1 to the first.
	 */
	private static final String[] STATUS_TEXTS = { "未入驻", "待审核", "审核通过", "重新申请" };
	private View rootView;
	private Button actionButton;
	private TextView statusText;
	
	/**
	 * Package-visible so BusyUpdateCallback can update the current user's busy flag.
	 */
	IdoipoApplication app;
	private IdoipoDataFetcher dataFetcher;
	private Fragment taskFragment;
	/**
	 * BusyUpdateCallback shows this guide and showTaskFragment hides it, so it is visible only
	 * while orders are closed.
	 */
	View howToPlayView;
	private int statusIndex = 0;
	private int pollIntervalSeconds = 2 * 60;

	private AgentStatusHost.AgentStatusListener statusListener;
	private QaHomeFragment.HomeTabListener tabListener;

	public void setTabListener(QaHomeFragment.HomeTabListener tabListener) {
		this.tabListener = tabListener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_intro:
			startActivity(new Intent(getActivity(), ServiceFlowActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Registered in onResume and unregistered in onStop; while it is registered, a
	 * "refresh_userinfo" broadcast redraws the status.
	 */
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
	public void setStatusListener(AgentStatusHost.AgentStatusListener statusListener) {
		this.statusListener = statusListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the view already exists it is detached from its old parent before being returned.
		// Without this, the new container's addView would throw, because a view can have only one
		// parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			refreshStatus();
			setHasOptionsMenu(true);
			return rootView;
		}

		// Inflated with no parent; the fragment framework attaches the returned view to its
		// container.
		rootView = inflater.inflate(R.layout.agent_home, null);

		app = IdoipoApplication.getInstance();
		dataFetcher = new IdoipoDataFetcher(getActivity());

		actionButton = (Button) rootView.findViewById(R.id.btn_action);
		actionButton.setOnClickListener(new ActionClickListener(this));
		statusText = (TextView) rootView.findViewById(R.id.tv_status);
		howToPlayView = rootView.findViewById(R.id.how_to_play);
		rootView.findViewById(R.id.btn_intro).setOnClickListener(this);

		rootView.findViewById(R.id.img_feedback).setOnClickListener(new FeedbackClickListener(this));

		refreshStatus();

		return rootView;
	}

	/**
	 * Sets the user's isbusy field to 1 on the server, which pauses order taking. The user id,
	 * token and user type come from the current session. BusyUpdateCallback applies the change
	 * locally once the server answers.
	 */
	final void pushBusyStatus() {
		Map<String, String> params = new HashMap<>();
		params.put("userid", String.valueOf(app.getCurrentUserId()));
		params.put("key", "isbusy");
		params.put("value", "1");
		params.put("token", AppPrefrence.getToken(getActivity()));
		params.put("type", String.valueOf(app.getCurrentUser().getType()));
		params.put("action", "update_t_user");
		dataFetcher.idoipo_postRequest(params, new BusyUpdateCallback(this));
	}

	/**
	 * The ongoing-consult fragment is created and committed only on the first call; later calls
	 * only hide the guide.
	 */
	private void showTaskFragment() {
		howToPlayView.setVisibility(View.GONE);

		if (taskFragment == null) {
			taskFragment = new OngoingConsultFragment();
			getFragmentManager().beginTransaction().replace(R.id.fragment_container, taskFragment).commit();
		}
	}

	final void refreshStatus() {
		// The status is clamped into the text table: -1 becomes 0 (未入驻) and 5 becomes 3 (重新申请).
		int status = Math.max(app.getCurrentUserStatus(), 0);
		if (status >= STATUS_TEXTS.length) {
			status = STATUS_TEXTS.length - 1;
		}
		
		statusText.setText(STATUS_TEXTS[status]);
		// The default label applies to every status; only status 2 replaces it below.
		actionButton.setText("申请入驻");
		
		// 审核通过：根据是否忙碌显示接单状态
		if (status == 2) {
			// isbusy 1 means paused. Any other value counts as taking orders and shows the consult
			// list.
			if (app.getCurrentUser().getIsbusy() == 1) {
				statusText.setText("接单已关闭");
				actionButton.setText("我要接单");
			}
			else {
				statusText.setText("接单中");
				actionButton.setText("暂停接单");
				showTaskFragment();
			}
		}

		// 待审核时不显示按钮
		if (status != 1) {
			actionButton.setVisibility(View.VISIBLE);
		} else {
			actionButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; catching it keeps onStop from crashing in that case.
		try {
			getActivity().unregisterReceiver(refreshReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		IntentFilter intentFilter = new IntentFilter("refresh_userinfo");
		getActivity().registerReceiver(refreshReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Handles the main button on the agent home fragment. If the user is not logged in, it opens the
 * login screen. If logged in, it acts on the stored user status: it either starts a screen through
 * the fragment or asks the fragment to send the pause-orders request.
 */
package com.selvozo.idoipo.activity.qa;

import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.activity.agent.AgentAuthInfoActivity;
import com.selvozo.idoipo.activity.agent.AgentIdleTimeActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.global.IdoipoApplication;

class ActionClickListener implements View.OnClickListener {
    final OrderListFragment fragment;

    ActionClickListener(OrderListFragment orderListFragment) {
        this.fragment = orderListFragment;
    }

    /**
     * Not logged in opens login. Status 0 and 3 (重新申请) open the auth info screen, 1 (pending
     * review) does nothing, and 2 either pauses taking orders or opens the idle-time screen.
     */
    public void onClick(View v) {
        // The intent starts with no target. Each branch that navigates sets its class, and the
        // branches that return early never reach startActivity.
        Intent intent = new Intent();
        IdoipoApplication app = IdoipoApplication.getInstance();
        if (app.hasLogined()) {
            switch (app.getCurrentUserStatus()) {
                case 0:
                case 3:
                    intent.setClass(this.fragment.getActivity(), AgentAuthInfoActivity.class);
                    break;
                case 1:
                    return;
                case 2:
                    // An isbusy value of 1 means order taking is already closed, so this opens the
                    // idle-time screen. Any other value means orders are being taken, so the click
                    // sends the busy flag instead.
                    if (app.getCurrentUser().getIsbusy() != 1) {
                        this.fragment.pushBusyStatus();
                        return;
                    } else {
                        intent.setClass(this.fragment.getActivity(), AgentIdleTimeActivity.class);
                        break;
                    }
                default:
                    break;
            }
        }else{
        	intent.setClass(this.fragment.getActivity(), LoginGenenalActivity.class);
        }
        // Only the login branch and the case-0, case-3 and idle-time branches arrive here with a
        // target class set.
        fragment.startActivity(intent);
    }
}

/*
 * Home screen for visitors, with a login button, a fixed avatar and a set of entries. Each entry
 * either opens a screen or passes an action type to ActionRouter. The tipsView badge shows in
 * onStart when the saved client unread count is above zero, and it is cleared when online service
 * is opened. A receiver for "com.selvozo.pushmsg" broadcasts is registered in onCreateView and
 * unregistered in onDestroy.
 */
package com.selvozo.idoipo.activity.user;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.ssb.AboutSsbActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.model.ActionType;
import com.selvozo.idoipo.service.ActionRouter;
import com.easemob.chatuidemo.activity.ChatActivity;

public class VisitorHomeFragment extends Fragment implements View.OnClickListener {
    ActionRouter actionService;
    View tipsView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The router is created together with the view, so onClick must not run before
        // onCreateView.
        actionService = new ActionRouter();
        // Inflated with a null root, so the layout's own root layout params are not resolved
        // against a parent.
        View view = inflater.inflate(R.layout.my_home_visitor, null);

        Button btnAction = (Button) view.findViewById(R.id.btn_action);
        btnAction.setOnClickListener(new LoginClickListener(this));

        ImageView imaghead = (ImageView) view.findViewById(R.id.headImageView);
        imaghead.setImageResource(R.mipmap.avator_visitor);

        view.findViewById(R.id.v_online_service).setOnClickListener(this);
        view.findViewById(R.id.v_about_ssb).setOnClickListener(this);
        view.findViewById(R.id.v_service_flow).setOnClickListener(this);
        view.findViewById(R.id.v_service_contract).setOnClickListener(this);
        view.findViewById(R.id.v_share_app).setOnClickListener(this);
        view.findViewById(R.id.v_clear_cache).setOnClickListener(this);
        view.findViewById(R.id.v_check_update).setOnClickListener(this);
        tipsView = view.findViewById(R.id.tipsview);
        // Stays hidden until onStart checks the stored unread count.
        tipsView.setVisibility(View.GONE);
        // Registered on the host activity. pushReceiver is non-null here because field
        // initializers run before any lifecycle method.
        getActivity().registerReceiver(pushReceiver, new IntentFilter("com.selvozo.pushmsg"));
        return view;
    }

    private BroadcastReceiver pushReceiver = new UnreadMsgReceiver(this);

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so tipsView already exists. A count of 0 or less hides
        // the badge.
        int count = AppPrefrence.getClientUnreadCount(getActivity());
        tipsView.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Catching IllegalArgumentException keeps teardown from crashing when the receiver is
            // not registered.
            getActivity().unregisterReceiver(pushReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Cases that build an intent start it after the switch, while routed actions leave it
        // null. Unknown ids do nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.v_service_flow:
                actionService.route(ActionType.ServiceFlow, getActivity());
                break;
            case R.id.v_online_service:
                // Opening chat resets the stored unread count to 0 and hides the badge before the
                // chat screen starts, so the next onStart keeps it hidden.
                AppPrefrence.saveClientUnreadCount(getActivity(), 0);
                tipsView.setVisibility(View.GONE);
                intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", "kefu2");
                intent.putExtra("chatType", 1);
                break;
            case R.id.v_about_ssb:
                intent = new Intent(getActivity(), AboutSsbActivity.class);
                break;
            case R.id.v_service_contract:
                actionService.route(ActionType.ServiceContract, getActivity());
                break;
            case R.id.v_share_app:
                actionService.route(ActionType.ShareApp, getActivity());
                break;
            case R.id.v_clear_cache:
                actionService.route(ActionType.ClearCache, getActivity());
                break;
            case R.id.v_check_update:
                actionService.route(ActionType.CheckUpdate, getActivity());
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
}

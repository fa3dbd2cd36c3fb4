/*
 * Builds the corporate user's "me" screen as a RecyclerView of action rows under a header showing
 * the user's name, avatar and certification status. The header views are looked up once in
 * onCreateView, and onResume then refills them from the current user on every return to the
 * screen. onCreateView also registers one CorpHomeReceiver for three broadcast actions, and
 * onDestroy unregisters it. Row taps reset some counters, send the shared "click_msg" broadcast
 * and hand the row's action type to ActionRouter. Header clicks open other activities.
 */
package com.selvozo.idoipo.activity.user;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.a.ranges.ActionStripAdapter;
import com.selvozo.idoipo.activity.common.OnItemViewListener;
import com.selvozo.idoipo.activity.ssb.AboutSsbActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.ImageUtils;
import com.selvozo.idoipo.service.ActionRouter;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public class CorpHomeFragment extends Fragment implements View.OnClickListener, OnItemViewListener {
    IdoipoApplication app;

    TextView nameView;
    ImageView avatarView;
    ImageView userTypeView;
    TextView statusView;
    Button actionButton;
    View tipsView;

    List<ActionStripAdapter.ActionItem> actionItems;
    ActionStripAdapter adapter;

    ActionRouter actionRouter;

    private RecyclerViewHeader header;
    /**
     * One Intent with no extras is reused for every "click_msg" broadcast, sent on each row tap
     * and on the online-service click.
     */
    private Intent refreshIntent = new Intent("click_msg");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        app = IdoipoApplication.getInstance();
        actionRouter = new ActionRouter();

        // The header comes from its own layout and is attached to the list only at the end of
        // setup, after the layout manager and adapter have been set.
        header = RecyclerViewHeader.fromXml(getActivity(), R.layout.my_home_corp_header);
        View rootView = inflater.inflate(R.layout.my_home_corp, null);

        header.findViewById(R.id.v_fill_info).setOnClickListener(this);
        header.findViewById(R.id.v_settings).setOnClickListener(this);
        header.findViewById(R.id.v_online_service).setOnClickListener(this);
        header.findViewById(R.id.v_about_ssb).setOnClickListener(this);

        tipsView = header.findViewById(R.id.tipsview);
        // The unread tip starts hidden; onStart decides whether it shows.
        tipsView.setVisibility(View.GONE);

        nameView = (TextView) header.findViewById(R.id.tv_name);
        avatarView = (ImageView) header.findViewById(R.id.headImageView);
        userTypeView = (ImageView) header.findViewById(R.id.img_user_type);
        statusView = (TextView) header.findViewById(R.id.tv_status);
        actionButton = (Button) header.findViewById(R.id.btn_action);

        actionButton.setText("申请认证");
        // INVISIBLE hides the button but keeps its space, so the header layout does not shift.
        // refreshUserInfo in onResume makes it visible for statuses 0, 2 and 3.
        actionButton.setVisibility(View.INVISIBLE);
        actionButton.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        actionItems = buildActionItems();
        adapter = new ActionStripAdapter(actionItems, this);
        recyclerView.setAdapter(adapter);

        header.attachTo(recyclerView);
        // One receiver object handles all three actions, and CorpHomeReceiver tells them apart by
        // action string.
        getActivity().registerReceiver(receiver, new IntentFilter("refreshUser"));
        getActivity().registerReceiver(receiver, new IntentFilter("refresh_userinfo"));
        getActivity().registerReceiver(receiver,new IntentFilter("com.selvozo.pushmsg"));
        return rootView;
    }

    /**
     * The field initializer runs when the fragment is constructed, so the receiver already exists
     * when onCreateView registers it. Passing this lets it call back into the fragment.
     */
    private BroadcastReceiver receiver = new CorpHomeReceiver(this);

    @Override
    public void onStart() {
        super.onStart();
        int unreadMsg = AppPrefrence.getClientUnreadCount(getActivity());
        // Only a positive stored count shows the tip, so zero or a negative value keeps it hidden.
        tipsView.setVisibility(unreadMsg > 0 ? View.VISIBLE : View.GONE);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. That exception is caught and logged so destruction still completes.
            getActivity().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so name, avatar or status changes made in the screens opened from
        // here show when the user comes back.
        refreshUserInfo();

    }

    void refreshUserInfo() {
        // getCurrentUser is read three times here and in the switch, and each call must return a
        // user, or these lines throw.
        nameView.setText(app.getCurrentUser().getNickname());
        ImageUtils.displayAvatorImage(app.getCurrentUser().getHeadimg(), avatarView);

        // 0: not certified, 1: under review, 2: certified, 3: rejected
        userTypeView.setVisibility(View.GONE);
        switch (app.getCurrentUser().getStatus()) {
            case 0:
                statusView.setText("未认证企业用户");
                actionButton.setText("申请认证");
                actionButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                statusView.setText("审核中");
                actionButton.setVisibility(View.INVISIBLE);
                break;
            case 2:
                // userTypeView is shown only here; every other status leaves it hidden.
                userTypeView.setVisibility(View.VISIBLE);
                statusView.setText("认证企业用户");
                actionButton.setText("修改认证信息");
                actionButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                statusView.setText("审核未通过");
                actionButton.setText("重新申请");
                actionButton.setVisibility(View.VISIBLE);
                break;
            // Any other status value hides the badge and leaves the rest of the header unchanged.
            default:
                break;
        }
    }

    /**
     * The order of items fixes adapter positions, and onItemAction relies on them. Counting from
     * zero, Orders is 0, its separator 1, Collects 2, separator 3, Projects 4, separator 5,
     * Messages 6, and the list ends with Check Update at 18 of 19 items. Inserting or removing an
     * item before Messages shifts these indexes.
     */
    private List<ActionStripAdapter.ActionItem> buildActionItems() {
        List<ActionStripAdapter.ActionItem> items = new ArrayList<>();
        items.add(new ActionStripAdapter.ActionItem(R.mipmap.act_orders, "我的订单", com.selvozo.idoipo.model.ActionType.Orders));
        items.add(
                new ActionStripAdapter.ActionItem(
                        ActionStripAdapter.ActionItem.TYPE_SEPARATOR));

        items.add(new ActionStripAdapter.ActionItem(R.mipmap.act_collects, "我的收藏", com.selvozo.idoipo.model.ActionType.Collects));
        items.add(
                new ActionStripAdapter.ActionItem(
                        ActionStripAdapter.ActionItem.TYPE_SEPARATOR));
        items.add(
                new ActionStripAdapter.ActionItem(
                        R.mipmap.icon_projects,
                        "我的项目",
                        com.selvozo.idoipo.model.ActionType.Projects));
        items.add(
                new ActionStripAdapter.ActionItem(
                        ActionStripAdapter.ActionItem.TYPE_SEPARATOR));

        items.add(new ActionStripAdapter.ActionItem(R.mipmap.act_messages, "我的消息", com.selvozo.idoipo.model.ActionType.Messages));
        items.add(
                new ActionStripAdapter.ActionItem(
                        ActionStripAdapter.ActionItem.TYPE_SEPARATOR));
        items.add(new ActionStripAdapter.ActionItem(R.mipmap.act_coupons, "我的代金券", com.selvozo.idoipo.model.ActionType.Coupons));

        // A TYPE_SPACE item begins a new group. createSectionItem and createDividerItem below
        // build the same SPACE and SEPARATOR items as these inline constructions.
        items.add(
                new ActionStripAdapter.ActionItem(
                        ActionStripAdapter.ActionItem.TYPE_SPACE));
        items.add(new ActionStripAdapter.ActionItem(R.mipmap.act_service_flow, "服务流程", com.selvozo.idoipo.model.ActionType.ServiceFlow));
        items.add(createDividerItem());
        items.add(new ActionStripAdapter.ActionItem(R.mipmap.act_service_contract, "服务协议", com.selvozo.idoipo.model.ActionType.ServiceContract));

        items.add(createSectionItem());

        items.add(new ActionStripAdapter.ActionItem(R.mipmap.act_share_app, "推荐给好友", com.selvozo.idoipo.model.ActionType.ShareApp));
        items.add(createDividerItem());
        items.add(new ActionStripAdapter.ActionItem(R.mipmap.act_clear_cache, "清理缓存", com.selvozo.idoipo.model.ActionType.ClearCache));
        items.add(createDividerItem());
        items.add(new ActionStripAdapter.ActionItem(R.mipmap.act_check_update, "检查更新", com.selvozo.idoipo.model.ActionType.CheckUpdate));

        return items;
    }

    private ActionStripAdapter.ActionItem createDividerItem() {
        return new ActionStripAdapter.ActionItem(ActionStripAdapter.ActionItem.TYPE_SEPARATOR);
    }

    private ActionStripAdapter.ActionItem createSectionItem() {
        return new ActionStripAdapter.ActionItem(ActionStripAdapter.ActionItem.TYPE_SPACE);
    }

    @Override
    public void onItemAction(View v, int position) {
        // Position 0 is the Orders row. Tapping it stores an order count of 0 and redraws the
        // list.
        if (0 == position) {
            AppPrefrence.saveOrderCount(getActivity(), 0);
            adapter.notifyDataSetChanged();
        }
        // Position 6 is the Messages row, per the order in buildActionItems. Tapping it clears the
        // stored remote message count before routing.
        if (6 == position) {
            AppPrefrence.saveRemoteMsgCount(getActivity(), 0);
            adapter.notifyDataSetChanged();
        }
        // Sent for every row tapped, including rows that reset no counter.
        getActivity().sendBroadcast(refreshIntent);
        // The destination is the action type of the item at the tapped position, so positions must
        // match actionItems.
        actionRouter.route(actionItems.get(position).actionType, getActivity());
    }

    @Override
    public void onClick(View view) {
        // Views without a matching case leave the intent null, and the null check at the end then
        // starts nothing.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_action:
                intent = new Intent(getActivity(), CorpAuthApplicationActivity.class);
                break;
            case R.id.v_fill_info:
                intent = new Intent(getActivity(), FillCorpInfoActivity.class);
                break;
            case R.id.v_settings:
                intent = new Intent(getActivity(), AccountSettingsActivity.class);
                break;
            case R.id.v_online_service:
                // The unread count is zeroed in preferences as well as in the view. Otherwise the
                // next onStart, after returning from the chat, would read the old count and show
                // the tip again.
                AppPrefrence.saveClientUnreadCount(getActivity(), 0);
                tipsView.setVisibility(View.GONE);
                getActivity().sendBroadcast(refreshIntent);
                intent = new Intent(getActivity(), ChatActivity.class);
                // Extras passed to ChatActivity: the fixed peer id, chat type 1, and the current
                // user's avatar.
                intent.putExtra("userId", "kefu2");
                intent.putExtra("chatType", 1);
                intent.putExtra("headimg", app.getCurrentUser().getHeadimg());
                break;
            case R.id.v_about_ssb:
                intent = new Intent(getActivity(), AboutSsbActivity.class);
                break;
        }

        if (null != intent)
            startActivity(intent);
    }
}

/*
 * Shows the signed-in user's profile header above a menu list, and sends header taps and menu taps
 * to other screens. onCreateView builds the views, the adapter and the image options, and
 * registers a receiver for "refresh_userinfo" broadcasts. onResume and logout both redraw through
 * refreshUserInfo, which asks IdoipoApplication for the current user on every call instead of
 * keeping a copy. Menu handling works on list positions; the header counts as position 0, and the
 * table used depends on whether the current user id is -1. The confirmation dialog's positive
 * button reaches logout through LogoutClickListener.
 */
package com.selvozo.idoipo.activity.user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.Help.HelpActivity;
import com.selvozo.idoipo.activity.agent.AgentDetailActivity;
import com.selvozo.idoipo.activity.agentask.AgentAskHomeActivity;
import com.selvozo.idoipo.activity.companyask.CompanyAskHomeActivity;
import com.selvozo.idoipo.activity.coupons.MyCouponsActivity;
import com.selvozo.idoipo.activity.my.MyCollectionHomeActivity;
import com.selvozo.idoipo.activity.my.MyNoteHomeActivity;
import com.selvozo.idoipo.activity.system.SystemMessageActivity;
import com.selvozo.idoipo.activity.user.register_login.EditUserInfoActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.menu.UserMenuAdapter;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.DeviceInfoManager;
import com.selvozo.idoipo.global.EaseMobCommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class UserHomeFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private ListView listView = null;
    /**
     * Package-visible; it is refilled with loadItems and notifyDataSetChanged on every header
     * refresh and again on logout.
     */
    UserMenuAdapter adapter = null;

    /**
     * Inflated on its own and added as a list header, so it scrolls with the menu and moves every
     * menu item's position up by one.
     */
    private View header = null;
    /**
     * Its label and its target both change with login state and user type; refreshUserInfo sets
     * the label and onClick chooses the target.
     */
    private Button actionButton;

    private ImageView headImage;
    private TextView nameText;
    private TextView statusText;
    private ImageView userTypeIcon;//认证类型图标
    private ImageView verifiedIcon;

    /**
     * Built once in onCreateView and used by refreshUserInfo, so onCreateView must run before any
     * refresh.
     */
    private DisplayImageOptions headOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false lets the fragment manager attach the view to the container; attaching it
        // here as well would add it twice.
        View mainView = inflater.inflate(R.layout.user_home, container, false);

        // The shared title bar in this layout is not used on this screen.
        View titleView = mainView.findViewById(R.id.layout_title);
        titleView.setVisibility(View.GONE);

        listView = (ListView) mainView.findViewById(R.id.lst_user_info);
        adapter =  new UserMenuAdapter(inflater);

        header = inflater.inflate(R.layout.view_userinfo_header, null);
        // On older Android versions a header must be added before setAdapter, which is why this
        // call comes first.
        listView.addHeaderView(header);

        actionButton = (Button) header.findViewById(R.id.btn_action);
        actionButton.setOnClickListener(this);

        headImage =(ImageView)header.findViewById(R.id.headImageView);
        nameText = (TextView) header.findViewById(R.id.tv_name);
        nameText.setOnClickListener(this);

        statusText = (TextView) header.findViewById(R.id.tv_status);
        statusText.setOnClickListener(this);
        userTypeIcon = (ImageView) header.findViewById(R.id.img_user_type);
        verifiedIcon = (ImageView) header.findViewById(R.id.img_v);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // Fills the menu before it is first shown; refreshUserInfo does the same again on every
        // resume.
        adapter.loadItems();
        adapter.notifyDataSetChanged();

        IntentFilter filter = new IntentFilter("refresh_userinfo");
        // Registered on the host activity, so onDestroy must unregister it from that activity.
        // refreshReceiver is already non-null here because field initializers run before any
        // lifecycle method.
        getActivity().registerReceiver(refreshReceiver, filter);

        // The same male avatar is shown while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead of 4) and
        // faded in over 100 ms.
        headOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.avator_agent_male)
                .showImageForEmptyUri(R.mipmap.avator_agent_male)
                .showImageOnFail(R.mipmap.avator_agent_male)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the current user again each time the fragment comes back to the foreground, so
        // changes made on the edit or login screens show up without needing a broadcast.
        this.refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // catching it keeps teardown from crashing.
        try {
            getActivity().unregisterReceiver(refreshReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        IdoipoApplication app = IdoipoApplication.getInstance();
        Intent intent = null;
        switch (view.getId()){
            case R.id.btn_action:
                // A current user id of -1 means no one is logged in, and the button then opens
                // login.
                if(app.getCurrentUserId() == -1) {
                    intent = new Intent(getActivity(), LoginGenenalActivity.class);
                    startActivity(intent);
                }else {
                    // Type 0 users edit their own profile. Any other type opens the agent detail
                    // page for themselves, with the id passed as a string in both userid and
                    // c_uid; for example, id 42 gives "42" in both.
                    if(app.getCurrentUser().getType() == 0){
                        intent = new Intent(getActivity(), EditUserInfoActivity.class);
                        startActivity(intent);
                    }else {
                        intent = new Intent();
                        intent.setClass(getActivity(), AgentDetailActivity.class);
                        intent.putExtra("userid", "" + app.getCurrentUserId());
                        intent.putExtra("c_uid", "" + app.getCurrentUserId());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_name:
                // Tapping the name does something only for a logged-in user with no nickname,
                // which is the case where refreshUserInfo shows the "complete info" label.
                if(app.getCurrentUserId() != -1) {

                    if(TextUtils.isEmpty(app.getCurrentUser().getNickname())){
                        intent = new Intent(getActivity(), EditUserInfoActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Redraws the header from the current user. When logged out it shows fixed texts and the
     * default head. Otherwise it loads the head from getHeadimg, and mstatus, status and type
     * decide the icons and the status text. It always finishes by refilling the menu.
     */
    final void refreshUserInfo() {
        IdoipoApplication app = IdoipoApplication.getInstance();
        if (app.getCurrentUserId() == -1) {
            // The texts mean "not logged in", "log in" and "not-logged-in user".
            nameText.setText("未登录");
            actionButton.setText("登录");
            headImage.setImageResource(R.mipmap.head);
            userTypeIcon.setImageBitmap(null);
            statusText.setText("未登录用户");
            // INVISIBLE rather than GONE keeps the icon's space, so the header layout does not
            // shift between states.
            verifiedIcon.setVisibility(View.INVISIBLE);
        } else {
            // A null or empty head URL falls back to the male avatar through showImageForEmptyUri.
            ImageLoader.getInstance().displayImage(app.getCurrentUser().getHeadimg(), headImage, headOptions);
            if(app.getCurrentUser().getType() == 0){
                // The label reads "edit profile" for type 0 and "personal page" otherwise, which
                // matches where onClick sends the button.
                actionButton.setText("编辑资料");
            }else {
                actionButton.setText("个人主页");
            }

            statusText.setVisibility(View.VISIBLE);
            // With mstatus 1 there is no type icon, no status text and no verified mark; only the
            // name is shown.
            if (app.getCurrentUser().getMstatus() == 1) {
                userTypeIcon.setImageBitmap(null);
                statusText.setText("");
                verifiedIcon.setVisibility(View.INVISIBLE);

                // "Complete info" replaces a missing nickname, and tapping it opens the editor
                // through onClick.
                if(TextUtils.isEmpty(app.getCurrentUser().getNickname())){
                    nameText.setText("完善信息");
                }else {
                    nameText.setText(app.getCurrentUser().getNickname());
                }
            } else {
                statusText.setText("");
                // Type 0 gets enterprise_n and every other type gets ib_n; status 2 below swaps
                // these for the _v variants.
                if(app.getCurrentUser().getType() == 0) {
                    userTypeIcon.setImageResource(R.mipmap.enterprise_n);
                }else {
                    userTypeIcon.setImageResource(R.mipmap.ib_n);
                }

                // Status 0 reads "not yet joined", 1 "pending review", 2 a verified label, and any
                // other value "review rejected". For example, type 1 with status 2 shows "verified
                // investment bank user", the ib_v icon and the verified mark.
                if(app.getCurrentUser().getStatus() == 0){
                    statusText.setText("未入驻");
                    verifiedIcon.setVisibility(View.INVISIBLE);
                }else if(app.getCurrentUser().getStatus() == 1){
                    statusText.setText("待审核");
                    verifiedIcon.setVisibility(View.INVISIBLE);
                }else if(app.getCurrentUser().getStatus() == 2){
                    if(app.getCurrentUser().getType() == 0) {
                        statusText.setText("认证企业用户");
                        userTypeIcon.setImageResource(R.mipmap.enterprise_v);
                        verifiedIcon.setVisibility(View.VISIBLE);
                    }else {
                        statusText.setText("认证投行用户");
                        userTypeIcon.setImageResource(R.mipmap.ib_v);
                        verifiedIcon.setVisibility(View.VISIBLE);
                    }
                }else{
                    statusText.setText("审核被拒绝");
                    userTypeIcon.setImageBitmap(null);
                    verifiedIcon.setVisibility(View.INVISIBLE);
                }

                if(TextUtils.isEmpty(app.getCurrentUser().getNickname())){
                    nameText.setText("完善信息");

                }else {
                    nameText.setText(app.getCurrentUser().getNickname());

                }
                if("1".equals(app.getCurrentUser().getGender())){

                }else if("2".equals(app.getCurrentUser().getGender())){

                }
            }
        }
        // The menu is refilled after every header redraw, the logged-out case included.
        adapter.loadItems();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IdoipoApplication app = IdoipoApplication.getInstance();

        Log.d("UserHomeFragment", "position = " + position);
        // Positions count the header as 0. With a user id of -1 a short table applies (2 chat, 3
        // agreement, 4 help); otherwise the longer table below applies. Positions not listed do
        // nothing.
        if(app.getCurrentUser().getUserid() == -1){
            switch (position){
                case 2:
                    // Opens customer-service chat with the fixed peer "kefu2". "from" is
                    // CommonUtils.uniqueid() when no one is logged in and the user's mobile number
                    // otherwise, and chatType is 1.
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("userId", "kefu2");
                    intent.putExtra("headimg", app.getCurrentUser().getBigavatar());
                    if(app.getCurrentUserId() == -1){
                        intent.putExtra("from", CommonUtils.uniqueid());
                    }else{
                        intent.putExtra("from", app.getCurrentUser().getMobile());
                    }
                    intent.putExtra("chatType", 1);
                    startActivity(intent);
                    break;

                case 3: startActivity(new Intent(getActivity(), AgreementActivity.class));break;
                case 4: startActivity(new Intent(getActivity(), HelpActivity.class));break;
            }

        }else{

            // Position 13 asks for confirmation first. The title says logging out deletes no
            // history and the account can still be used next time. Cancel runs no code, and OK
            // calls logout.
            if(position == 13){
                new AlertDialog.Builder(getActivity())
                        .setTitle("退出后不会删除任何历史数据，下次登录依然可以使用本账号")
                        .setNegativeButton("取消", new CancelClickListener(this))
                        .setPositiveButton("确定", new LogoutClickListener(this)).show();
            }else if(position == 2) {
                startActivity(new Intent(getActivity(), MyCollectionHomeActivity.class));
            }else if(position == 3) {
                startActivity(new Intent(getActivity(), MyNoteHomeActivity.class));
            }else if(position == 5) {

                // Type 0 users get the company question list and other types the agent list; both
                // receive the current user id as a string.
                if(IdoipoApplication.getInstance().getCurrentUser().getType()== 0) {
                    Intent intent = new Intent(getActivity(), CompanyAskHomeActivity.class);
                    intent.putExtra("userid", "" + app.getCurrentUserId());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), AgentAskHomeActivity.class);
                    intent.putExtra("userid", "" + app.getCurrentUserId());
                    startActivity(intent);
                }
            }else if(position == 6) {
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
            }else if(position == 7) {
                startActivity(new Intent(getActivity(), MyCouponsActivity.class));
            }
            else if(position == 9) {
                // The same customer-service chat launch as position 2 in the logged-out table.
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", "kefu2");
                intent.putExtra("headimg", app.getCurrentUser().getBigavatar());
                if(app.getCurrentUserId() == -1){
                    intent.putExtra("from", CommonUtils.uniqueid());
                }else{
                    intent.putExtra("from", app.getCurrentUser().getMobile());
                }
                intent.putExtra("chatType", 1);
                startActivity(intent);
            }
            else if(position == 10) {
                startActivity(new Intent(getActivity(), AgreementActivity.class));
            }else if(position == 11) {
                startActivity(new Intent(getActivity(), HelpActivity.class));
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Created by a field initializer, so it exists before onCreateView registers it; it holds a
     * reference to this fragment.
     */
    private BroadcastReceiver refreshReceiver = new UserHomeRefreshReceiver(this);

    /**
     * Clears the login in this order: post an empty push token for the current id while it is
     * still set, drop the in-memory user, reset the saved id, bindings, token, phone, role and
     * token limit, redraw, and finally log off the chat service.
     */
    final void logout() {
        IdoipoApplication app = IdoipoApplication.getInstance();
        DeviceInfoManager.postPushToken(getActivity(), "", app.getCurrentUserId());

        app.setCurrentUser(null);

        // -1 is the same logged-out marker that the rest of this class checks the current user id
        // against.
        AppPrefrence.saveCurrentId(getActivity(), -1);
        AppPrefrence.saveQQBinded(getActivity(), false);
        AppPrefrence.saveWeixinBinded(getActivity(), false);
        AppPrefrence.saveToken(getActivity(), "");
        AppPrefrence.savePhone(getActivity(), "");
        AppPrefrence.saveRoleType(getActivity(), 0);
        AppPrefrence.saveTokenLimit(getActivity(), "");


        refreshUserInfo();
        adapter.loadItems();
        adapter.notifyDataSetChanged();

        // Chat log-off comes last, after local state has been cleared and the header redrawn.
        EaseMobCommonUtils.getInstance().easeMobLogoff(getActivity());
    }
}

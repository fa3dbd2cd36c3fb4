/*
 * Hosts the main screen: a FragmentTabHost whose four tabs are built from three parallel arrays of
 * fragment classes, icons and titles. onCreate settles the role type, registers for push, uploads
 * device data, builds the tabs, starts an update check and registers one HomeTabReceiver for four
 * broadcast actions. That receiver and the callbacks read tabHost, tipsView and roleType directly.
 * onResume re-reads the role, relabels the first tab and calls the static refreshUserInfo, which
 * ends in validateChatAccount either directly or through UserInfoCallback.
 */
package com.selvozo.idoipo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.home.HomeFragment;
import com.selvozo.idoipo.activity.qa.QaHomeFragment;
import com.selvozo.idoipo.activity.ssb.AgentCertFragment;
import com.selvozo.idoipo.activity.user.MyHomeFragment;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.DeviceInfoManager;
import com.selvozo.idoipo.global.EaseMobCommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.utils.UpdateChecker;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

public class HomeTabActivity extends AppCompatActivity implements TabHost.OnTabChangeListener {
    /**
     * Parallel with tabIcons and tabTitles: index i of each describes tab i. onCreate loops over
     * tabTitles.length, so all three arrays must keep the same length and order.
     */
    private Class[] tabClasses = new Class[]{HomeFragment.class, QaHomeFragment.class, AgentCertFragment.class, MyHomeFragment.class};

    private int[] tabIcons = new int[]{R.drawable.tab_financing_home, R.drawable.tab_consult_home,R.drawable.tab_ssb_home, R.drawable.tab_mine_btn};

    /**
     * Each title is also the tab's tag, so onTabChanged detects the fourth tab by comparing tabId
     * with the fourth title.
     */
    private String[] tabTitles = new String[]{"融资", "咨询", "烈火真金", "我的"};

    private LayoutInflater inflater;

    private UpdateChecker updateChecker;

    FragmentTabHost tabHost;

    /**
     * Role of the current user; the value 1 turns the first tab into the search tab in
     * updateFirstTabView.
     */
    int roleType = 0;

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private double lastBackPressTime;
    private BroadcastReceiver receiver;

    /**
     * Badge view of the fourth tab, set by createTabView(3). HomeTabReceiver shows or hides it
     * from the unread counts, and selecting that tab hides it.
     */
    View tipsView;

    public HomeTabActivity() {
        // Created in the constructor so the same instance is registered in onCreate and
        // unregistered in onDestroy.
        receiver = new HomeTabReceiver(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("HomeTabActivity", "oncreate home tab");
        // The stored role is only a fallback; a signed-in user's own type overrides it.
        roleType = AppPrefrence.getRoleType(getApplicationContext());
        //注册信鸽推送
        IdoipoApplication idoipoApplication = IdoipoApplication.getInstance();
        if(idoipoApplication.hasLogined()){
            roleType = idoipoApplication.getCurrentUser().getType();
        }else{
            //若没有登陆那么角色类型重置为0
            AppPrefrence.saveRoleType(this, 0);
        }
        // On success TPushCallback stores the device token and posts it with the current user id.
        XGPushManager.registerPush(this, new TPushCallback(this, idoipoApplication));

        //上传设备信息
        DeviceInfoManager.postPhoneInfo(this);
        // The layout must be set before findViewById can find the tab host, and setup must run
        // before any addTab.
        setContentView(R.layout.activity_home_tab);
        inflater = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        int tablen = tabTitles.length;
        TabHost.TabSpec tabSpec;
        for (int i = 0; i < tablen; i++) {
            tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, tabClasses[i], null);
            tabHost.getTabWidget().setDividerDrawable(null);
        }
        tabHost.setOnTabChangedListener(this);
        updateChecker = new UpdateChecker(this);
        updateChecker.start(false);
        // One receiver instance is registered once per action; the single unregisterReceiver call
        // in onDestroy removes all four registrations.
        registerReceiver(receiver, new IntentFilter("toggleTabhost"));
        registerReceiver(receiver, new IntentFilter("showTabhost"));
        registerReceiver(receiver, new IntentFilter("com.selvozo.pushmsg"));
        registerReceiver(receiver, new IntentFilter("click_msg"));
        DeviceInfoManager.refreshIdoipoToken(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IdoipoApplication application = IdoipoApplication.getInstance();
        // Re-read on each resume so that the first tab and the request below follow the current
        // user's type.
        roleType = application.getCurrentUser().getType();
        updateFirstTabView();
        refreshUserInfo(this, roleType);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        XGPushManager.unregisterPush(this);
        try {
            // Android throws IllegalArgumentException for a receiver that is not registered; it is
            // caught and logged so destruction carries on.
            unregisterReceiver(receiver);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 是否退出应用
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showToast(this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                // finish closes only this activity; System.exit then ends the whole process.
                System.exit(0);
            }
            // Consuming the key keeps the default back handling from closing the activity on the
            // first press.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTabChanged(String tabId) {

        // tabId is the tag given in onCreate, which is the tab's title, so this matches the fourth
        // tab; selecting it hides the unread badge.
        if ("我的".equals(tabId) && tipsView != null) {
            tipsView.setVisibility(View.GONE);
        }

    }

    /**
     * Relabels tab 0 in place. Role 1 gets the search icon and the alternate title, and any other
     * role gets the default entries back, so a role change in either direction is covered.
     */
    private void updateFirstTabView() {
        TabWidget tabWidget = tabHost.getTabWidget();
        View tabView = tabWidget.getChildTabViewAt(0);
        ImageView imageView = (ImageView) tabView.findViewById(R.id.imageview);
        TextView textView = (TextView) tabView.findViewById(R.id.textview);
        imageView.setImageResource(roleType == 1 ? R.drawable.tab_search_btn : tabIcons[0]);
        textView.setText(roleType == 1 ? "知识库" : tabTitles[0]);
    }

    /**
     * Inflates one indicator view and fills its icon and title from index; only index 3 keeps its
     * badge view in tipsView.
     */
    private View createTabView(int index) {
        View tabView = inflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) tabView.findViewById(R.id.imageview);
        imageView.setImageResource(tabIcons[index]);
        TextView textView = (TextView) tabView.findViewById(R.id.textview);
        textView.setText(tabTitles[index]);
        if (index == 3) {
            tipsView = tabView.findViewById(R.id.tipsview);
        }

        return tabView;
    }

    /**
     * Chooses the chat account id: a guest uses CommonUtils.uniqueid(), and a signed-in user uses
     * their mobile number. If that number is null or empty, it falls back to uniqueid(). Every
     * path uses the chat password setting. context is cast to Activity, so callers must pass one.
     */
    public static void validateChatAccount(Context context) {
        IdoipoApplication idoipoApplication = IdoipoApplication.getInstance();
        if (!idoipoApplication.hasLogined()) {
            //获取uniqueId作为环信id
            String uniqueid = CommonUtils.uniqueid();
            EaseMobCommonUtils.getInstance().validateAccount((Activity)context, uniqueid, context.getString(R.string.easemob_password));
        } else {
            //使用用户的电话号码作为环信id
            String username = idoipoApplication.getCurrentUser().getMobile();
            if (!TextUtils.isEmpty(username)) {
                EaseMobCommonUtils.getInstance().validateAccount((Activity)context, username, context.getString(R.string.easemob_password));
            } else {
                String uniqueid = CommonUtils.uniqueid();
                EaseMobCommonUtils.getInstance().validateAccount((Activity)context, uniqueid, context.getString(R.string.easemob_password));
            }
        }
    }

    /**
     * Guests skip the network and go straight to validateChatAccount. Signed-in users post a
     * get_t_userinfo request with the given role as type, their id and the stored token.
     * UserInfoCallback gets the id and type read now, and it validates the chat account on code 0
     * or on a network error.
     */
    public static void refreshUserInfo(final Context context, int roleType) {
        IdoipoApplication idoipoApplication = IdoipoApplication.getInstance();
        if (!idoipoApplication.hasLogined()) {
            validateChatAccount(context);
        } else {
            Map<String, String> data = new HashMap<>();
            String token = AppPrefrence.getToken(context);
            data.put("type", roleType + "");
            data.put("userid", idoipoApplication.getCurrentUserIdStr());
            data.put("token", token);
            data.put("action", "get_t_userinfo");
            int currentUserId = idoipoApplication.getCurrentUserId();
            int currentUserType = idoipoApplication.getCurrentUser().getType();

            new IdoipoDataFetcher(context).idoipo_postRequest(data, new UserInfoCallback(idoipoApplication, currentUserId, currentUserType, context));

        }
    }



}

/*
 * Account settings screen that shows the user's mobile number and whether WeChat and QQ are bound.
 * Taps lead to a password change, a bind or unbind toggle, or logout. Bind status comes from
 * AppPrefrence flags, not from the user object. refreshBindStatus is package-visible, so
 * AccountSettingsCallback in this package, which receives ThirdPartyLogin results, can reach it.
 * Logout goes through LogoutHelper's dialog with this activity as listener; onLogout then logs off
 * the chat account, broadcasts the logoff action and closes the screen.
 */
package com.selvozo.idoipo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.LogoutHelper;
import com.selvozo.idoipo.activity.user.register_login.ModifyNewPwdActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.EaseMobCommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.thirdlogin.ThirdPartyLogin;

public class AccountSettingsActivity extends BaseActivity implements View.OnClickListener,
        LogoutHelper.LogoutListener {

    /**
     * Captured once in onCreate; refreshBindStatus reads its mobile number, so a null current user
     * would throw there.
     */
    private UserInfo user;

    private ThirdPartyLogin bindHelper;

    private TextView wxBindStatus, qqBindStatus, accountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("账号设置");

        user = IdoipoApplication.getInstance().getCurrentUser();

        bindHelper = new ThirdPartyLogin(this);
        // The callback object holds this activity, so binding results can update this screen.
        bindHelper.setListener(new AccountSettingsCallback(this));

        Switch switchShowDetail = (Switch) findViewById(R.id.switch_show_notice_detail);

        accountText = (TextView) findViewById(R.id.tv_user_account);
        wxBindStatus = (TextView) findViewById(R.id.tv_wx_bind_status);
        qqBindStatus = (TextView) findViewById(R.id.tv_qq_bind_status);

        findViewById(R.id.v_act_change_password).setOnClickListener(this);
        findViewById(R.id.v_act_toggle_bind_qq).setOnClickListener(this);
        findViewById(R.id.v_act_toggle_bind_weixin).setOnClickListener(this);
        findViewById(R.id.v_act_logoff).setOnClickListener(this);

        // Must run after the three text views are found, since it writes into them.
        refreshBindStatus();
    }

    final void refreshBindStatus() {
        accountText.setText(user.getMobile());
        // Labels follow the locally stored flags, so they change only once those flags are updated
        // and this method runs again.
        wxBindStatus.setText(AppPrefrence.isWXBinded(this) ? "已绑定" : "未绑定");
        qqBindStatus.setText(AppPrefrence.isQQBinded(this) ? "已绑定" : "未绑定");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_settings;
    }

    @Override
    public void onLogout() {
        //logoff ease user
        EaseMobCommonUtils instance = EaseMobCommonUtils.getInstance();
        instance.easeMobLogoff(this);

        //send logoff broadcast
        Intent intent = new Intent();
        // Receivers elsewhere must register for this exact action string to react to the logoff.
        intent.setAction("logoff");
        sendBroadcast(intent);

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_act_change_password:
                Intent intent = new Intent(this, ModifyNewPwdActivity.class);
                startActivity(intent);
                break;

            case R.id.v_act_toggle_bind_qq:
                // The QQ row passes 3 and the WeChat row 4; these values must match what
                // ThirdPartyLogin.toggleBinding expects.
                bindHelper.toggleBinding(3);
                break;

            case R.id.v_act_toggle_bind_weixin:
                bindHelper.toggleBinding(4);
                break;

            case R.id.v_act_logoff:
                // This activity is both the context and the LogoutListener, so a confirmed logout
                // comes back to onLogout.
                LogoutHelper logoutHelper = new LogoutHelper(this, this);
                logoutHelper.showDialog();
                break;
        }
    }
}

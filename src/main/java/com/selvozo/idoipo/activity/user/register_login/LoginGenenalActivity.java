/*
 * Signs a user in with account and password and routes them according to the reply. The login
 * button checks both fields and calls login, which classifies the account, shows the progress
 * dialog and posts the request with this activity as callback. onResponse parses the reply into a
 * UserInfoVO and installs the user on the application. Depending on role type and mobile number,
 * it then stores the user locally, asks for a role, opens LoginThridActivity to complete details,
 * or moves on to the previous screen or HomeTabActivity. The QQ and WeChat buttons hand off to
 * ThirdPartyLogin instead.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.HomeTabActivity;
import com.selvozo.idoipo.activity.user.PrivacyActivity;
import com.selvozo.idoipo.activity.user.RetrievePasswordActivity;
import com.selvozo.idoipo.dao.UserInfoDao;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.DeviceInfoManager;
import com.selvozo.idoipo.global.EaseMobCommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.LogUtils;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.thirdlogin.ThirdLoginHelper;
import com.selvozo.idoipo.thirdlogin.ThirdPartyLogin;
import com.selvozo.idoipo.vo.UserInfoVO;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号密码登录页面
 */
public class LoginGenenalActivity extends AppCompatActivity implements View.OnClickListener, IdoipoDataFetcher.OnIdoipoReqCallBack {
    private EditText accountInput;
    private EditText pwdInput;
    /**
     * Read from the isPresentMode extra; after a successful login it makes the screen simply
     * finish instead of opening HomeTabActivity.
     */
    private boolean presentMode;
    private IdoipoDataFetcher dataFetcher;
    private UserInfoDao userInfoStore;
    /** 其他登录方式入口 */
    private ThirdPartyLogin thirdPartyLoginHelper;
    /**
     * Used after login by a type 2 account with a valid mobile number, to fetch and choose a role.
     */
    private ThirdLoginHelper roleHelper;
    /** 登录流程控制 */
    private boolean loginToProceed;
    private cn.pedant.SweetAlert.SweetAlertDialog loadingDialog;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_general);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        presentMode = getIntent().getBooleanExtra("isPresentMode", false);
        loginToProceed = getIntent().getBooleanExtra("loginToProceed", false);
        dataFetcher = new IdoipoDataFetcher(this);
        accountInput = (EditText)findViewById(R.id.et_account);
        pwdInput = (EditText)findViewById(R.id.et_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.img_btn_qq).setOnClickListener(this);
        findViewById(R.id.img_btn_weixin).setOnClickListener(this);
        findViewById(R.id.btn_forget_pwd).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.v_privacy_contract).setOnClickListener(this);
        findViewById(R.id.ibtn_back).setOnClickListener(this);

        userInfoStore = new UserInfoDao(this);
        thirdPartyLoginHelper = new ThirdPartyLogin(this);
        roleHelper = new ThirdLoginHelper(this);
        // Created once here; login shows it, both response handlers dismiss it, and onDestroy
        // dismisses it and clears the field.
        loadingDialog = new cn.pedant.SweetAlert.SweetAlertDialog(this, cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE).setTitleText("正在登录...");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ibtn_back:
                // The keyboard is hidden before finishing so it does not stay over the previous
                // screen.
                hideKeyboard();
                finish();
                break;
            case R.id.btn_login:
                // The values are used untrimmed, so only a field of length 0 is rejected; the
                // account is checked before the password.
                String account = accountInput.getText().toString();
                String pwd = pwdInput.getText().toString();

                if (account.length() == 0) {
                    Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
                } else if (pwd.length() == 0) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    login(account, pwd, "");
                }
                break;
            case R.id.btn_register:
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("isFromPanel", false);
                startActivity(intent);
                break;
            case R.id.btn_forget_pwd:
                startActivity(new Intent(this, RetrievePasswordActivity.class));
                break;
            case R.id.v_privacy_contract:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.img_btn_qq:
                loginWithThirdParty(R.id.img_btn_qq);
                break;
            case R.id.img_btn_weixin:
                loginWithThirdParty(R.id.img_btn_weixin);
                break;
            default:
                break;
        }
    }

    /**
     * 登录的请求
     * @param account 登录账户
     * @param pwd 用户密码
     */
    private void login(String account, String pwd, String country_code) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // The account kind is sent as type: 1 when CommonUtils.isValidMobile accepts the account,
        // 2 when isEmail does, otherwise 0. The mobile test runs first, so an input both would
        // accept is sent as 1.
        int type;
        if (CommonUtils.isValidMobile(account)) {
            type = 1;
        } else if (CommonUtils.isEmail(account)) {
            type = 2;
        } else {
            type = 0;
        }

        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("value", account);
        params.put("password", pwd);
        params.put("ip", "");
        params.put("sourceid", "2");
        params.put("action", "login");
        // Registering this activity before posting routes the reply to onResponse or
        // onErrorResponse.
        dataFetcher.setCallBack(this);
        dataFetcher.idoipo_postRequest(params);
    }

    /**
     * 服务端返回登录信息
     * @param response 服务端返回的json字符串
     */
    @Override
    public void onResponse(String response) {
        // 响应中包含token，不输出原文
        System.out.print("login response received");
        // The dialog is dismissed first, so every exit path below, including the early returns,
        // leaves no spinner showing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        IdoipoApplication app = IdoipoApplication.getInstance();
        // A null or empty reply is reported as a network problem.
        if (response == null || response.isEmpty()) {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        UserInfoVO userInfoVO;
        try {
            // A reply that fastjson cannot parse becomes null, and the method then returns without
            // showing the user any message.
            userInfoVO = JSON.parseObject(response, UserInfoVO.class);
        } catch (JSONException e) {
            userInfoVO = null;
            e.printStackTrace();
        }

        String userinfo = (userInfoVO == null) ? "userInfoVO = null" : "login userInfoVO = " + userInfoVO.toString();
        System.out.print(userinfo);
        if (userInfoVO == null) {
            return;
        }

        if(0 == userInfoVO.getCode()) {
            // Type 3 accounts are stopped here with a toast, before any user data or token is
            // stored.
            if (userInfoVO.getType() == 3) { // 投资者不能登录
                ToastUtils.showToast(this, "投资人请登录上市邦APP（资本版）");
                return;
            }
            LogUtils.d("LoginGenenalActivity", "userinfo = " + userInfoVO.toString());
            // A success reply without info ends silently, leaving the previous current user in
            // place.
            if (userInfoVO.getInfo() == null) {
                return;
            }

            UserInfo currentUser = userInfoVO.getInfo();
            // The current user is set before the third-party bind sync and before the field
            // updates below, which are written through app.getCurrentUser().
            app.setCurrentUser(currentUser);
            // 登录时先同步第三方帐号
            ThirdLoginHelper.syncBindState(this, currentUser);

            app.getCurrentUser().setUserid(userInfoVO.getUserid());
            app.getCurrentUser().setType(userInfoVO.getType());
            app.getCurrentUser().setHeadimg(currentUser.getBigavatar());
            if (!app.getCurrentUser().getHeadimg().contains("http://")) {
                String headUrl = String.format("%s/uploads/avatar/%s", "http://www.app.example", currentUser.getBigavatar());
                app.getCurrentUser().setHeadimg(headUrl);
            }
            // Read back from the current user after setType; every routing choice below uses this
            // value.
            int userType = app.getCurrentUser().getType();

            // The real user id is saved only for a user with a mobile number and type 0 or 1.
            // Those users also get their role and phone saved, a login_successed broadcast and a
            // local UserInfoDao copy; all others store -1.
            if (TextUtils.isEmpty(currentUser.getMobile())) {
                AppPrefrence.saveCurrentId(this, -1);
            } else if (userType != 0 && userType != 1) {
                AppPrefrence.saveCurrentId(this, -1);
            } else {
                // 保存用户id
                AppPrefrence.saveCurrentId(this, currentUser.getUserid());
                AppPrefrence.saveRoleType(this, userType); // 保存用户所选择类型
                AppPrefrence.savePhone(this, currentUser.getMobile());
                Intent broadcast = new Intent("login_successed");
                broadcast.putExtra("login_successed", true);
                sendBroadcast(broadcast);
                userInfoStore.save(currentUser);
            }
            // The token and its limit are saved in every success case that gets this far,
            // including users stored with id -1.
            AppPrefrence.saveToken(this, userInfoVO.getToken()); // 保存用户token
            AppPrefrence.saveTokenLimit(this, userInfoVO.getTokenlimit());  // token有效期

            EaseMobCommonUtils.getInstance().validateAccount(this, currentUser.getMobile(), getString(R.string.easemob_password));
            // 向服务端发送推送的注册token
            DeviceInfoManager.postPushToken(this, IdoipoApplication.getInstance().getPushToken(), app.getCurrentUserId());

            // Type 2 always returns from this branch: a valid mobile number leads to role
            // selection through fetchUserType, and anything else leads to LoginThridActivity
            // flagged isSSBAccount.
            if (2 == userType) { // 上市邦账号登录
                // 判断账号是否为手机账号，不是则要补填资料
                if (app.getCurrentUser().getMobile().length() > 0 && CommonUtils.isValidMobile(app.getCurrentUser().getMobile())) {
                    MobclickAgent.onEvent(this, "上市邦账号登录后，选角色");
                    // 选择角色
                    roleHelper.fetchUserType(this, 0);
                } else {
                    MobclickAgent.onEvent(this, "上市邦账号登录后，完善资料");
                    Intent intent = new Intent(this, LoginThridActivity.class);
                    intent.putExtra("userid", app.getCurrentUserId());
                    intent.putExtra("type", userType);
                    intent.putExtra("isSSBAccount", true); // 上市帮账号
                    startActivity(intent);
                }
                return;
            }

            // Reached for every type except 2 and 3; an empty mobile number leads to
            // LoginThridActivity, otherwise refresh_userinfo is broadcast before leaving the
            // screen.
            if (app.getCurrentUser().getMobile().length() == 0) {  // 没有手机号--完善资料
                MobclickAgent.onEvent(this, "上市邦账号登录后，完善资料");
                Intent intent = new Intent(this, LoginThridActivity.class);
                intent.putExtra("userid", app.getCurrentUserId());
                intent.putExtra("type", userType);
                intent.putExtra("isSSBAccount", true);
                startActivity(intent);
            } else {
                LogUtils.d("LoginGenenalActivity", "push to hometab or back");
                sendBroadcast(new Intent("refresh_userinfo"));
                // A login started from another screen closes and returns there with RESULT_OK;
                // otherwise presentMode decides whether the home tabs open.
                if (loginToProceed) {  // 从别处跳转进来
                    setResult(RESULT_OK);
                    finish();
                } else if (presentMode) {
                    finish();
                } else {
                    MobclickAgent.onEvent(this, "上市邦账号登录后，跳转到app主界面");
                    startActivity(new Intent(this, HomeTabActivity.class));
                    finish();
                }
            }
        } else {
            // Any non-zero code shows the server's msg text as a toast.
            Toast.makeText(this, userInfoVO.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a request error the user stays on this screen with the fields intact and can try
        // again.
        Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 第三方登录的选择
     * @param id 只有qq,微信
     */
    private void loginWithThirdParty(int id) {
        // Any other id does nothing.
        if (id == R.id.img_btn_qq) {
            thirdPartyLoginHelper.checkQQ();
        } else if(id == R.id.img_btn_weixin) {
            thirdPartyLoginHelper.checkWeixin();
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // The keyboard is hidden only when the window's soft input mode is not STATE_HIDDEN and
        // some view holds focus, since the window token comes from the focused view.
        if( getWindow().getAttributes().softInputMode
                != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if( getCurrentFocus()!=null ) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}

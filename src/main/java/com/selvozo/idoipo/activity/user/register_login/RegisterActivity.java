/*
 * Phone-number registration screen that also offers QQ and WeChat sign-in, a login link, visitor
 * entry and the privacy terms. The user asks for an SMS code, then submits mobile, code and a
 * password entered twice; both requests go through IdoipoDataFetcher with callbacks in this
 * package. Those callbacks use the package-visible getCodeButton, progressDialog, userDao,
 * countDownTimer and sendLoginSuccessBroadcast. The isNewRegister and regType fields pick which
 * registration action is sent.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.HomeTabActivity;
import com.selvozo.idoipo.activity.user.PrivacyActivity;
import com.selvozo.idoipo.dao.UserInfoDao;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.thirdlogin.ThirdPartyLogin;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private boolean isPresentMode;
    /**
     * Set from the isFromPanel extra; it decides whether the have-account button opens the login
     * screen or just closes this one.
     */
    private boolean isFromPanel;

    private EditText accountEdit;
    private EditText codeEdit;
    private EditText pwdEdit;
    private EditText repeatPwdEdit;
    /**
     * Package-visible so the SMS and register callbacks can reach these objects.
     */
    Button getCodeButton;
    SweetAlertDialog progressDialog = null;
    UserInfoDao userDao;
    CountDownTimer countDownTimer;
    /**
     * onCreate sets isNewRegister to true and regType to 0; while they stay so, register sends
     * register_new with reg_type 0 rather than the plain register action.
     */
    boolean isNewRegister;
    int regType = 0;
    private IdoipoDataFetcher dataFetcher;
    private ThirdPartyLogin thirdPartyLoginHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromPanel = getIntent().getBooleanExtra("isFromPanel", false);
        isPresentMode = getIntent().getBooleanExtra("isPresentMode", false);
        isNewRegister = true;
        regType = 0;
        dataFetcher = new IdoipoDataFetcher(this);
        setContentView(R.layout.activity_register);
        accountEdit = (EditText) findViewById(R.id.et_account);
        codeEdit = (EditText) findViewById(R.id.et_code);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        repeatPwdEdit = (EditText) findViewById(R.id.et_re_pwd);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.img_btn_qq).setOnClickListener(this);
        findViewById(R.id.img_btn_weixin).setOnClickListener(this);
        findViewById(R.id.btn_have_account).setOnClickListener(this);
        findViewById(R.id.v_visitor).setOnClickListener(this);
        findViewById(R.id.v_privacy_contract).setOnClickListener(this);
        userDao = new UserInfoDao(this);
        thirdPartyLoginHelper = new ThirdPartyLogin(this);
        // Shared by both requests; it is shown before the SMS-code and the register calls and
        // nulled in onDestroy.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("正在处理");
        // Counts down 60 seconds (60 * 1000 ms) and ticks once a second, giving 60 ticks.
        countDownTimer = new SmsCountDownTimer(this, 60 * 1000L, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_have_account:
                if(isFromPanel) {
                    startActivity(new Intent(this, LoginGenenalActivity.class));
                }else{
                    finish();
                }
                break;
            case R.id.btn_register:
                register();
                break;
            case R.id.v_privacy_contract:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.img_btn_qq:
                thirdPartyLogin(v.getId());
                break;
            case R.id.img_btn_weixin:
                thirdPartyLogin(v.getId());
                break;
            case R.id.btn_get_code:
                requestSmsCode();
                break;
            case R.id.v_visitor:
                // finish only marks the activity to close, so the startActivity after it still
                // runs and the home screen replaces this one.
                finish();
                startActivity(new Intent(this, HomeTabActivity.class));
                break;
        }
    }

    /**
     * Checks stop at the first failure, in this order: mobile empty or invalid, code empty,
     * password empty, repeat empty, repeat not equal to the password.
     */
    private void register() {
        String mobile = accountEdit.getText().toString();
        if (mobile.length() == 0) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!CommonUtils.isValidMobile(mobile)) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        String code = codeEdit.getText().toString();
        if (code.length() == 0) {
            Toast.makeText(this, "手机验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String pwd = pwdEdit.getText().toString();
        if (pwd.length() == 0) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String repeatPwd = repeatPwdEdit.getText().toString();
        if (repeatPwd.length() == 0) {
            Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!repeatPwd.equals(pwd)) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Type 1 with the mobile number as value marks a phone registration; the third-party
        // screen sends the platform code and its own value instead.
        params.put("type", "1");
        params.put("value", mobile);
        params.put("code", code);
        params.put("password", pwd);
        params.put("sourceid", "2");

        if(isNewRegister) {
            params.put("reg_type", regType + "");
            params.put("action", "register_new");
        }else {
            params.put("action", "register");
        }
        // Shown only after every check passes, so a validation toast never leaves the dialog up.
        progressDialog.show();
        dataFetcher.idoipo_postRequest(params, new RegisterResponseCallback(this));
    }

    /**
     * 登录成功后发广播通知
     */
    final void sendLoginSuccessBroadcast(int type) {
        Intent intentBroadCast = new Intent();
        intentBroadCast.putExtra("data", type);
        intentBroadCast.setAction("login_successed");
        sendBroadcast(intentBroadCast);
    }

    /**
     * 发送验证码
     */
    private void requestSmsCode() {
        String mobile = accountEdit.getText().toString();
        if (mobile.length() == 0) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!CommonUtils.isValidMobile(mobile)) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("action", "send_mobilecode");
        // Here the dialog, not a disabled button, covers the pending request; the mobile is
        // checked the same way as in register.
        progressDialog.show();
        dataFetcher.idoipo_postRequest(params, new SendSmsCodeCallback(RegisterActivity.this));
    }

    /**
     * Only the QQ and WeChat view ids start a check; any other id does nothing.
     */
    private void thirdPartyLogin(int id) {
        if (id == R.id.img_btn_qq) {
            thirdPartyLoginHelper.checkQQ();
        } else if (id == R.id.img_btn_weixin) {
            thirdPartyLoginHelper.checkWeixin();
        }
    }

}

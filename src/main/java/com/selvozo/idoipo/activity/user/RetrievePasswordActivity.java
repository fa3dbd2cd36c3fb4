/*
 * Lets a user who forgot their password verify their mobile number. The first button asks for an
 * SMS code and starts a 60 second countdown. SmsCodeCallback stores the user id the server returns
 * for that number. Submit then passes the user id, the number and the typed code to
 * CreatePwdActivity. The views and timer are public so that another activity can drive the same
 * layout.
 */
package com.selvozo.idoipo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.user.register_login.CreatePwdActivity;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Forgot password: the mobile number gets an SMS code (SmsCodeCallback also keeps the user id the
 * server names for it), then CreatePwdActivity takes the new password together with that code.
 * LoginThridActivity reuses the phone, code and button views of this screen.
 */
public class RetrievePasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These stay public because code outside this class uses the phone, code, button and timer
     * fields.
     */
    public EditText phoneEdit;
    public EditText codeEdit;
    public Button getCodeButton;
    public CountDownTimer countDownTimer;
    public IdoipoDataFetcher dataFetcher;
    /**
     * The user id stays null until SmsCodeCallback sets it, and createPassword treats an empty id
     * as "no code requested yet".
     */
    String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("找回密码");
        dataFetcher = new IdoipoDataFetcher(this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_code);
        getCodeButton = (Button) findViewById(R.id.btn_get_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // 60 seconds before another code can be asked for, ticking once a second.
        countDownTimer = new SmsCountDownTimer(this, 60 * 1000L, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled when the screen is destroyed, so it does not keep ticking against
        // a closed screen.
        countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                requestCode();
                break;
            case R.id.btn_submit:
                createPassword();
                break;
        }
    }

    private void requestCode() {
        String mobile = phoneEdit.getText().toString();
        // An empty number is checked first and gets its own message. Only a non-empty number is
        // checked against the mobile format.
        if (mobile.length() == 0) {
            ToastUtils.showToast(this, "手机号码不能为空");
            return;
        } else if (!CommonUtils.isValidMobile(mobile)) {
            ToastUtils.showToast(this, "手机号码格式不正确");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("action", "send_mobilecode");
        // The callback handles the reply, including storing the user id and starting the
        // countdown.
        dataFetcher.idoipo_postRequest(params, new SmsCodeCallback(this));
    }

    private void createPassword() {
        String code = codeEdit.getText().toString();
        // The user id is checked before the code. This keeps a code typed before any request from
        // going through.
        if (TextUtils.isEmpty(userId)) {
            ToastUtils.showToast(this, "请先获取短信验证码");
            return;
        } else if (code.length() == 0) {
            ToastUtils.showToast(this, "手机验证码不能为空");
            return;
        }
        // The mobile number is read again here, so it is whatever the field now holds, which may
        // differ from the number the code was sent to.
        Intent intent = new Intent(this, CreatePwdActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("mobile", phoneEdit.getText().toString());
        intent.putExtra("code", code);
        startActivity(intent);
    }
}

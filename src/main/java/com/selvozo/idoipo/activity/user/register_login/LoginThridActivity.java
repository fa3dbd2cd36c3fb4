/*
 * Screen where a user who has signed in through a third-party platform verifies a mobile number by
 * SMS code. The launching intent decides the mode: a new third-party user is registered, while an
 * existing or SSB account gets its mobile updated. The three network calls each go through the
 * inherited dataFetcher with a callback class in this package. The callbacks read the
 * package-visible fields progressDialog, userDao, loginHelper and the inherited getCodeButton and
 * countDownTimer, so these must be set in onCreate before any click.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.user.RetrievePasswordActivity;
import com.selvozo.idoipo.dao.UserInfoDao;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.ImageUtils;
import com.selvozo.idoipo.thirdlogin.ThirdLoginHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginThridActivity extends RetrievePasswordActivity implements View.OnClickListener {
    UserInfoDao userDao;
    private ImageView avatarView;
    /**
     * Package-visible so the register and update-mobile callbacks can dismiss it; onDestroy sets
     * it to null, which is why they null-check it.
     */
    SweetAlertDialog progressDialog;
    ThirdLoginHelper loginHelper;
    /**
     * Third-party profile data parsed from the JSON string in the params extra; it can be null,
     * and every read below checks for that first.
     */
    private Map<String, Object> params = null;

    private boolean isThirdReg = false;
    private String thirdValue = "";
    private String openId = "";
    private boolean isExistUser = false;
    private boolean isSsbAccount = false;
    private boolean isMPwd = false;
    /**
     * Platform code from the intent; 4 selects the field names headimgurl, nickname and sex, and
     * an openid is sent with the registration.
     */
    private int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("个人信息验证");
        Intent intent = getIntent();
        isThirdReg = intent.getBooleanExtra("isThirdReg", false);
        thirdValue = intent.getStringExtra("value");
        openId = intent.getStringExtra("openid");
        isExistUser = getIntent().getBooleanExtra("isExistUser", false);
        isSsbAccount = getIntent().getBooleanExtra("isSSBAccount", false);
        isMPwd = getIntent().getBooleanExtra("isMPwd", false);
        type = getIntent().getIntExtra("type", 0);
        // The intent extras decide the mode used later by onClick: isExistUser, isSSBAccount and
        // isThirdReg, with value and openid sent on registration.
        params = JSON.parseObject(getIntent().getStringExtra("params"));

        avatarView = (ImageView) findViewById(R.id.img_third_user_avator);
        TextView nameView = (TextView) findViewById(R.id.tv_third_user_name);

        String avatarUrl = "";
        String name = "";
        // The profile header is filled only for a third-party registration; for type 4 the keys
        // read just before are replaced by headimgurl and nickname.
        if (isThirdReg && params != null) {
            avatarUrl = (String) params.get("profile_image_url");
            name = (String) params.get("screen_name");
            if (type == 4) {
                avatarUrl = (String) params.get("headimgurl");
                name = (String) params.get("nickname");
            }
            ImageUtils.displayAvatorImage(avatarUrl, avatarView);
            nameView.setText(name);
        }

        TextView tvTips = (TextView) findViewById(R.id.tv_tips);
        // The tips text is hidden when the isMPwd extra is set.
        if (isMPwd)
            tvTips.setVisibility(View.GONE);

        userDao = new UserInfoDao(this);
        loginHelper = new ThirdLoginHelper(this);
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("正在处理...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // The timer belongs to the superclass and is started by LoginThirdSendCodeCallback, so it
        // is cancelled here to stop ticks after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                sendVerificationCode();
                break;
            case R.id.btn_submit:
                // An existing user's or an SSB account's mobile is updated; anyone else registers.
                if (isExistUser) {
                    updateMobile(true);
                } else if (!isSsbAccount) {
                    registerThirdUser(type, thirdValue, openId);
                }
                if (isSsbAccount && !isExistUser) {
                    updateMobile(false);
                }
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        String phoneNumber = phoneEdit.getText().toString();
        if (phoneNumber.length() == 0) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!CommonUtils.isValidMobile(phoneNumber)) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        params.put("action", "send_mobilecode");
        // Disabled until LoginThirdSendCodeCallback re-enables it, so a second tap cannot send a
        // second request while one is pending.
        getCodeButton.setEnabled(false);
        dataFetcher.idoipo_postRequest(params, new LoginThirdSendCodeCallback(LoginThridActivity.this));
    }

    /**
     * 第三方登录注册账号
     */
    private void registerThirdUser(int type, String value, String openId) {
        String mobile = phoneEdit.getText().toString();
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

        // Shown only after all checks pass; LoginThirdRegisterCallback dismisses it on every
        // reply.
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        params.put("value", value);
        params.put("code", code);
        // The user never types a password here, so a random UUID string is sent as the password.
        params.put("password", UUID.randomUUID().toString());
        params.put("sourceid", "2");
        params.put("mobile", mobile);
        params.put("action", "register_new");
        params.put("reg_type", "0");

        if (type == 4) {
            params.put("openid", openId);
            if (this.params != null) {
                String avatarUrl = (String) this.params.get("profile_image_url");
                String nickname = (String) this.params.get("screen_name");

                // Falls back to the type 4 keys when the generic keys are missing or empty.
                if(TextUtils.isEmpty(avatarUrl)){
                    avatarUrl = (String) this.params.get("headimgurl");
                }
                if(TextUtils.isEmpty(nickname)){
                    nickname = (String) this.params.get("nickname");
                }
                params.put("avatarurl", avatarUrl);
                params.put("nickname", nickname);

                // Gender defaults to 1. An Integer sex is taken as it is and the String 0 gives 0;
                // the value sent is 2 for 0 and 1 for anything else, so sex 0 sends 2 and sex 2
                // sends 1.
                int gender = 1;
                if (this.params.get("sex") != null) {
                    try {
                        if(this.params.get("sex") instanceof Integer){
                            gender = (Integer) this.params.get("sex");
                        }else if(this.params.get("sex") instanceof String && "0".equals(this.params.get("sex"))){
                            gender = 0;
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
                params.put("gender", "" + (gender == 0 ? 2 : 1));
            }
        } else {
            if (this.params != null) {
                params.put("avatarurl", (String) this.params.get("profile_image_url"));
                params.put("nickname", (String) this.params.get("screen_name"));

                // A gender value equal to 男 keeps 1. Any other string is parsed as an int, and an
                // unparsable one becomes 0, so 1 sends 1, while 0 or any non-numeric text sends 2.
                // A non-String value throws ClassCastException and leaves 1.
                int gender = 1;
                if (this.params.get("gender") != null) {
                    try {
                        String g = (String) this.params.get("gender");
                        if (!"男".equals(g)) {
                            int genderInt = 0;
                            try {
                                genderInt = Integer.parseInt(g);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            gender = genderInt;
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
                params.put("gender", "" + (gender == 0 ? 2 : 1));
            }
        }
        dataFetcher.idoipo_postRequest(params, new LoginThirdRegisterCallback(LoginThridActivity.this));
    }


    /**
     * 第三方登录成功后发广播通知
     */
    void sendLoginSuccessBroadcast(int type) {
        Intent intentBroadCast = new Intent();
        intentBroadCast.putExtra("data", type);
        intentBroadCast.setAction("login_successed");
        sendBroadcast(intentBroadCast);
    }

    /**
     * 更新手机号
     */
    private void updateMobile(boolean isClose) {
        String mobile = phoneEdit.getText().toString();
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
        // Both the token and the user id come from the current session, so this request needs a
        // user already set in IdoipoApplication.
        String token = AppPrefrence.getToken(this);
        IdoipoApplication application = IdoipoApplication.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("userid", "" + application.getCurrentUserId());
        params.put("code", code);
        params.put("token", token);
        params.put("mobile", mobile);
        params.put("action", "update_mobile");
        // Shown after validation, so an input error never leaves the dialog up;
        // LoginThirdUpdateMobileCallback dismisses it.
        progressDialog.show();
        dataFetcher.idoipo_postRequest(params, new LoginThirdUpdateMobileCallback(LoginThridActivity.this));
    }
}

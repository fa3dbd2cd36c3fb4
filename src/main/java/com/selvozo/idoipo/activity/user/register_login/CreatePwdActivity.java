/*
 * Sets a new password after the user forgets the old one. On tap, the two fields are compared,
 * then a modify_pass request goes out with the typed password. The request also carries the
 * userid, mobile and code extras, which the launching Intent must supply. No result is handled
 * here; the callback gets the response.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.os.Bundle;
import android.widget.EditText;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Second step of the forgotten password: the new password is sent with the SMS code that
 * RetrievePasswordActivity got for the mobile; CreatePwdCallback closes the screen.
 */
public class CreatePwdActivity extends BaseActivity {
    private EditText newPwdEdit;
    private EditText repeatPwdEdit;
    private IdoipoDataFetcher dataFetcher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("设置新密码");
        dataFetcher = new IdoipoDataFetcher(this);
        newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
        repeatPwdEdit = (EditText) findViewById(R.id.et_new_pwd_repeat);
        findViewById(R.id.v_submit).setOnClickListener(new CreatePwdClickListener(this));
    }

    /**
     * Called from CreatePwdClickListener. An empty password or a mismatch shows a toast and sends
     * nothing.
     */
    final void submitNewPassword() {
        String newPwd = newPwdEdit.getText().toString();
        // Only the first field is checked for emptiness. A filled first field with an empty repeat
        // fails at the equality check instead.
        if (newPwd.length() == 0) {
            ToastUtils.showToast(this, "新密码不能为空");
            return;
        } else if (!newPwd.equals(repeatPwdEdit.getText().toString())) {
            ToastUtils.showToast(this, "两次输入不一致");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // A missing extra puts null into the map for that key.
        params.put("userid", getIntent().getStringExtra("userid"));
        params.put("mobile", getIntent().getStringExtra("mobile"));
        params.put("code", getIntent().getStringExtra("code"));
        params.put("newpass", newPwd);
        params.put("action", "modify_pass");
        // Nothing disables the submit view, so each tap that passes the checks sends its own
        // request.
        dataFetcher.idoipo_postRequest(params, new CreatePwdCallback(this));
    }
}

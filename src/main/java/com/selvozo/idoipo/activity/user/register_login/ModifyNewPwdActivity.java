/*
 * Screen where a signed-in user changes the password by entering the old one and the new one
 * twice. The submit view is the only view given a click listener. submitNewPwd checks the inputs
 * locally, then posts a modify_pass request with the current user id and saved token. The reply
 * goes to ModifyNewPwdCallback.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ModifyNewPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText repeatPwdEdit;
    /**
     * Package-visible and created in onCreate before the submit listener is set, so a click always
     * finds it ready.
     */
    IdoipoDataFetcher dataFetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataFetcher = new IdoipoDataFetcher(this);
        oldPwdEdit = (EditText) findViewById(R.id.et_old_pwd);
        newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
        repeatPwdEdit = (EditText) findViewById(R.id.et_new_pwd_repeat);
        findViewById(R.id.v_submit).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_new_pwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_submit:
                submitNewPwd();
                break;
        }
    }


    /**
     * Checks run in order and stop at the first failure: old password empty, new password empty,
     * then a mismatch. An empty repeat with a non-empty new password is reported as a mismatch. No
     * progress dialog is shown while the request runs.
     */
    private void submitNewPwd() {
        String pwd = oldPwdEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String newRepeatPwd = repeatPwdEdit.getText().toString();
        if (pwd.length() == 0) {
            ToastUtils.showToast(this, "旧密码不能为空");
            return;
        } else if (newPwd.length() == 0) {
            ToastUtils.showToast(this, "新密码不能为空");
            return;
        } else if (!newPwd.equals(newRepeatPwd)) {
            ToastUtils.showToast(this, "两次输入不一致");
            return;
        }

        IdoipoApplication application = IdoipoApplication.getInstance();
        Map<String, String> params = new HashMap<>();
        // The id is taken as a string from the current application user, and the token from
        // AppPrefrence, so a signed-in session is needed.
        params.put("userid", application.getCurrentUserIdStr());
        params.put("password", pwd);
        params.put("newpass", newPwd);
        params.put("token", AppPrefrence.getToken(this));
        params.put("action", "modify_pass");
        dataFetcher.idoipo_postRequest(params, new ModifyNewPwdCallback(this));

    }



}

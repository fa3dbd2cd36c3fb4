/*
 * Edits one user profile field through a single text box. The caller passes a display label in the
 * keyType extra and the current value in content. The label fills the toolbar title and the hint,
 * and on save it is mapped to a server field name. updateUserField then posts that field and the
 * trimmed input along with the user id, role type and stored token, and hands the reply to an
 * UpdateUserCallback built with the new value.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有用户信息中遇到的单个input输入框更改的页面
 */
public class EditUserSingleValueActivity extends BaseActivity implements View.OnClickListener{
    private IdoipoDataFetcher dataFetcher;
    private EditText contentInput;
    /**
     * Display label from the keyType extra; it becomes the empty string when the extra is missing
     * or empty, so the title and hint never contain null.
     */
    String keyType = "";
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentInput = (EditText)findViewById(R.id.et_content);
        keyType = getIntent().getStringExtra("keyType");
        content = getIntent().getStringExtra("content");
        if(TextUtils.isEmpty(keyType)){
            keyType = "";
        }
        setToolbarTitle("更新" + keyType);
        findViewById(R.id.btn_save).setOnClickListener(this);
        dataFetcher = new IdoipoDataFetcher(this);
        contentInput.setHint("请输入" + keyType);
        contentInput.setText(content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_single_info;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 向服务端发送更新的信息并更新本地显示
     * @param key 需要更新的对象
     * @param value 更新的值
     */
    private void updateUserField(final String key, final String value) {
        // The request carries the application's current user id and role type, the stored token,
        // and the fixed action update_t_user, along with the key and value being changed.
        String token = AppPrefrence.getToken(this);
        IdoipoApplication instance = IdoipoApplication.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("userid", instance.getCurrentUserId() + "");
        params.put("key", key);
        params.put("value", value);
        params.put("token", token);
        params.put("type", instance.getCurrentUser().getType() + "");
        params.put("action", "update_t_user");
        dataFetcher.idoipo_postRequest(params, new UpdateUserCallback(EditUserSingleValueActivity.this, value));
    }


    /**
     * 监听事件的触发
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The input is trimmed, so text made only of spaces counts as empty and is
                // rejected with a toast before any request is sent.
                String inputValue = contentInput.getText().toString().trim();
                if(TextUtils.isEmpty(inputValue)) {
                    Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Maps the label to the field name sent as key, and both company labels share
                // company; e.g. keyType 职位 gives key position, title 更新职位 and hint 请输入职位.
                String key = "";
                if ("昵称".equals(keyType)) {
                    key = "nickname";
                } else if ("姓名".equals(keyType)) {
                    key = "truename";
                } else if ("职位".equals(keyType)) {
                    key = "position";
                } else if ("所在公司".equals(keyType) || "执业机构".equals(keyType)) {
                    key = "company";
                } else if ("公司业务".equals(keyType)) {
                    key = "business";
                } else if ("公司行业".equals(keyType)) {
                    key = "trade";
                } else if ("从业年限".equals(keyType)) {
                    key = "work_year";
                }
                updateUserField(key, inputValue);
                break;
            default:
                break;
        }
    }


}

/*
 * Screen with one text field for writing a note (type 1) or a comment (any other type) about a law
 * or case item. The type, starting text and ids arrive as intent extras. The submit view's
 * listener calls submitContent. That method checks for empty text and a logged-in user, picks the
 * endpoint from isCase and type, and queues a CommentRequest on this activity's own Volley queue.
 * The queue is stopped when the activity is destroyed.
 */
package com.selvozo.idoipo.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.global.IdoipoApplication;

public class GeneralEditActivity extends BaseActivity {

    private RequestQueue requestQueue;

    /**
     * 1: note
     * otherwise: comment
     */
    int type = 1;
    /**
     * Starting text, which is put into the field only in note mode.
     */
    String content = "";
    EditText contentInput;
    boolean isCase = false;
    String comId = "";
    String itemId = "";
    String parent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 1);
        content = getIntent().getStringExtra("content");
        comId = getIntent().getStringExtra("comId");
        itemId = getIntent().getStringExtra("itemId");
        parent = getIntent().getStringExtra("parent");
        isCase = getIntent().getBooleanExtra("isCase", false);

        // The title reads "note" for type 1 and "comment" otherwise.
        setToolbarTitle(type==1?"笔记":"评论");
        contentInput = (EditText) findViewById(R.id.et_content);

        findViewById(R.id.v_submit).setOnClickListener(new GeneralEditClickListener(this));

        if (type == 1) {
            contentInput.setHint("请输入笔记内容");
            // Existing note text is prefilled. Comment mode always starts with an empty field and
            // only a hint.
            if (!TextUtils.isEmpty(content)) contentInput.setText(content);
        } else {
            contentInput.setHint("请输入评论内容");
        }

        // This queue belongs to this activity alone and is stopped in onDestroy, which ends its
        // dispatching of pending requests.
        requestQueue = Volley.newRequestQueue(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.basic_edit;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    final void submitContent(View submit, String content) {
        // Empty or null text shows an error dialog asking for content and sends nothing.
        if (TextUtils.isEmpty(content)) {
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("请输入编辑内容")
                    .show();
        } else {
            IdoipoApplication app = IdoipoApplication.getInstance();
            // A user id of -1 means nobody is logged in. The login screen opens, the content is
            // not sent and the submit view stays enabled.
            if (app.getCurrentUserId() == -1) {
                Intent intent = new Intent();
                intent.setClass(this, LoginGenenalActivity.class);
                startActivity(intent);
            } else {
                // Disabled before queuing to block a second submission. The view is handed to both
                // listeners.
                submit.setEnabled(false);
                String url = null;
                // Notes use save_fnote for laws and save_cnote for cases. Comments use
                // save_fcomment in both cases.
                if (!isCase) {
                    url = type == 1 ? "/jp/ajax/save_fnote/" : "/jp/ajax/save_fcomment/";
                } else {
                    url = type == 1 ? "/jp/ajax/save_cnote/" : "/jp/ajax/save_fcomment/";
                }
                // The host is prepended because CommentRequest is given a complete URL rather than
                // a path.
                url = String.format("%s%s", "https://www.service-host.example", url);
                final CommentRequest request = new CommentRequest(this, Request.Method.POST, url,
                        new SubmitResponseListener(this, submit), new SubmitErrorListener(this, submit), app, content);
                requestQueue.add(request);
            }
        }
    }
}

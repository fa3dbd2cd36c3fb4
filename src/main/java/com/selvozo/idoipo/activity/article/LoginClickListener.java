/*
 * Opens the login screen from the comment screen's logged-in-only prompt. It uses the activity's
 * stored activity field as context, and it sets no loginToProceed extra.
 */
package com.selvozo.idoipo.activity.article;

import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;

class LoginClickListener implements View.OnClickListener {

    final ArticleCommentActivity activity;

    LoginClickListener(ArticleCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent();
        intent.setClass(activity.activity, LoginGenenalActivity.class);
        activity.startActivity(intent);

    }
}

/*
 * Opens the general login screen on click, using the owning visitor fragment both to get the
 * activity context and to start the new activity.
 */
package com.selvozo.idoipo.activity.user;

import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;

class LoginClickListener implements View.OnClickListener {
    final VisitorHomeFragment owner;

    LoginClickListener(VisitorHomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), LoginGenenalActivity.class);
        owner.startActivity(intent);
    }
}

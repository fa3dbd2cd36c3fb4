/*
 * Positive-button handler for the logout confirmation dialog that calls the owning fragment's
 * logout once the user confirms.
 */
package com.selvozo.idoipo.activity.user;

import android.content.DialogInterface;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final UserHomeFragment owner;

    LogoutClickListener(UserHomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.logout();
    }
}

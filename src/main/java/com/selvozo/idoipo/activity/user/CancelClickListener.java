/*
 * Negative-button handler for the logout confirmation dialog; clicking it runs no code, and the
 * dialog closes on its own.
 */
package com.selvozo.idoipo.activity.user;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final UserHomeFragment owner;

    CancelClickListener(UserHomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * Listens for a change to a third-party binding and has the settings screen redraw its bind
 * states.
 */
package com.selvozo.idoipo.activity.user;

import com.selvozo.idoipo.thirdlogin.ThirdPartyLogin;

/**
 * Redraws the bind states on the settings screen after a bind or unbind succeeded.
 */
class AccountSettingsCallback implements ThirdPartyLogin.OnBindChangedListener {

    final AccountSettingsActivity activity;

    AccountSettingsCallback(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        // refreshBindStatus reads the bind states again. This callback only triggers it and
        // carries no data.
        activity.refreshBindStatus();
    }
}

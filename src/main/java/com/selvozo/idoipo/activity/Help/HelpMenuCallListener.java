/*
 * Builds a tel: URI from the service_phone string and starts ACTION_DIAL with it. That action only
 * puts the number into the dialer and places no call, so no calling permission is needed.
 */
package com.selvozo.idoipo.activity.Help;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selvozo.idoipo.R;

/** The help menu's call row: opens the dialer with the support number. */
public class HelpMenuCallListener implements View.OnClickListener {
    final Activity activity;

    public HelpMenuCallListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + activity.getString(R.string.service_phone))));
    }
}

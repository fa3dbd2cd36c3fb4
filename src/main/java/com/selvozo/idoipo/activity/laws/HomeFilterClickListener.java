/*
 * Opens LawFilterActivity from the home screen when the filter control is tapped.
 */
package com.selvozo.idoipo.activity.laws;

import android.content.Intent;
import android.view.View;

class HomeFilterClickListener implements View.OnClickListener
{
    final LawHomeActivity activity;

    HomeFilterClickListener(LawHomeActivity activity)
    {
        this.activity=activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, LawFilterActivity.class);
        // Its result returns to LawHomeActivity.onActivityResult with request code 0.
        activity.startActivityForResult(intent, 0);
    }
}

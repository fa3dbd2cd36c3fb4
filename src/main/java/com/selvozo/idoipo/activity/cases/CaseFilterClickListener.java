/*
 * Opens the filter screen from the case home screen; with request code 0 its result is delivered
 * back to the home activity's onActivityResult.
 */
package com.selvozo.idoipo.activity.cases;

import android.content.Intent;
import android.view.View;

class CaseFilterClickListener implements View.OnClickListener {
    final CaseHomeActivity activity;

    CaseFilterClickListener(CaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, CaseFilterActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}

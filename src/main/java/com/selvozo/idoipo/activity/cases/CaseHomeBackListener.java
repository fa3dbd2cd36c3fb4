/*
 * Back button handler for the case home screen: clears the search view's focus, then finishes the
 * activity.
 */
package com.selvozo.idoipo.activity.cases;

import android.view.View;

class CaseHomeBackListener implements View.OnClickListener {
    final CaseHomeActivity activity;

    CaseHomeBackListener(CaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchView.clearFocus();
        activity.finish();
    }
}

/*
 * Leaves the law home screen: it clears focus from the search view, then finishes the activity.
 */
package com.selvozo.idoipo.activity.laws;

import android.view.View;

class HomeBackClickListener implements View.OnClickListener
{
    final LawHomeActivity activity;

    HomeBackClickListener(LawHomeActivity activity)
    {
        this.activity=activity;
    }

    public void onClick(View view)
    {
        activity.searchView.clearFocus();
        activity.finish();
    }
}

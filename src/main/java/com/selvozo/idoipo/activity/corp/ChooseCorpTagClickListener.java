/*
 * Forwards a click on its view to the tag-choosing activity's submitSelection, ignoring which view
 * was clicked.
 */
package com.selvozo.idoipo.activity.corp;

import android.view.View;

class ChooseCorpTagClickListener implements View.OnClickListener {
    final ChooseCorpTagActivity activity;

    ChooseCorpTagClickListener(ChooseCorpTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitSelection();
    }
}

/*
 * Click handler that opens an InputDialog for its AgentProjectExprActivity, passing that activity
 * as both constructor arguments of the dialog.
 */
package com.selvozo.idoipo.activity.agent;

import android.view.View;

import com.selvozo.idoipo.activity.common.InputDialog;

class ProjectExprClickListener implements View.OnClickListener {
    final AgentProjectExprActivity activity;

    ProjectExprClickListener(AgentProjectExprActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputDialog dialog = new InputDialog(activity,activity);
        dialog.show();
    }
}

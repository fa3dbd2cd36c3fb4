/*
 * Sends the dialog's text as the new name for the single project id this listener was built with.
 * It goes through the activity's fetcher and its shared opCallback, which reloads the list when
 * the server accepts the change.
 */
package com.selvozo.idoipo.activity.agent;

import com.selvozo.idoipo.activity.common.InputDialog;

import java.util.HashMap;
import java.util.Map;

class ExperienceUpdateListener implements InputDialog.TextInputCallback {
    final AgentProjectExprActivity activity;
    final String experienceId;

    ExperienceUpdateListener(AgentProjectExprActivity activity, String experienceId) {
        this.activity = activity;
        this.experienceId = experienceId;
    }

    @Override
    public void onTextSubmitted(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "update_experience");
        params.put("id", experienceId);
        // The text is sent exactly as entered, with no empty-name check like the one for adding.
        params.put("projectname", name);
        activity.fetcher.idoipo_postRequest(params, activity.opCallback);
    }
}

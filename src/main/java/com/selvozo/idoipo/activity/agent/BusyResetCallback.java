/*
 * Handles the reply to a request whose success clears the current user's busy flag and closes the
 * idle-time screen. On a network failure only a toast is shown and the screen stays open.
 */
package com.selvozo.idoipo.activity.agent;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class BusyResetCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final AgentIdleTimeActivity activity;
    final IdoipoApplication application;

    BusyResetCallback(AgentIdleTimeActivity activity, IdoipoApplication application) {
        this.activity = activity;
        this.application = application;
    }

    @Override
    public void onResponse(String result) {
        Log.d("AgentHome", result);
        // The reply body is only logged, never parsed, so any response counts as success and sets
        // busy to 0.
        application.getCurrentUser().setIsbusy(0);
        activity.finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
    }
}

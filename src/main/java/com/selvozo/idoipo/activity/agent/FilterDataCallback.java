/*
 * Receives the consultant filter data. A reply is cached in preferences only when no copy is
 * stored yet, and every reply is then applied to the filter activity. A failure shows the
 * network-error toast.
 */
package com.selvozo.idoipo.activity.agent;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

class FilterDataCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final AgentFilterActivity activity;

    FilterDataCallback(AgentFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String message) {
        // A stored copy is never overwritten, so later replies update the screen but not the
        // cache.
        if (TextUtils.isEmpty(AppPrefrence.getConsultantFilterData(IdoipoApplication.getInstance()))) {
            AppPrefrence.saveConsultantFilterData(IdoipoApplication.getInstance(), message);
        }
        activity.applySavedFilter(message);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(activity, activity.getString(R.string.error_get_network_data));
    }
}

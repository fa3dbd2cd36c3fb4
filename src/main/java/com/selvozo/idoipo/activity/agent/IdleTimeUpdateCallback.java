/*
 * After an idle-time update, any reply reloads the records through the edit listener's activity,
 * whatever its content; a network failure shows the network-error toast instead.
 */
package com.selvozo.idoipo.activity.agent;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class IdleTimeUpdateCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final IdleTimeSelectListener owner;

    IdleTimeUpdateCallback(IdleTimeSelectListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String json) {
        owner.owner.activity.loadRecords();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(owner.owner.activity, R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles the reply to deleting an idle-time record. It logs the JSON, shows a failure toast when
 * code is 1, and then reloads the activity's records. A network error shows the shared
 * network-error toast.
 */
package com.selvozo.idoipo.activity.agent;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class IdleTimeDeleteCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final IdleTimeEditListener owner;

    IdleTimeDeleteCallback(IdleTimeEditListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String json) {
        Log.i("AgentIdle", json);
        JSONObject jsonObject = JSON.parseObject(json);
        int code = jsonObject.getInteger("code");
        // The reload runs for every code, so the list shows what the server now holds.
        if (code == 1) {
            Toast.makeText(owner.activity, "删除失败请重试", Toast.LENGTH_SHORT).show();
        }
        owner.activity.loadRecords();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(owner.activity, R.string.error_get_network_data,Toast.LENGTH_SHORT).show();
    }
}

package com.selvozo.idoipo.activity.agent;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.agent.IdleTimeRangeItem;

import java.util.List;

/**
 * Fetched ranges are appended to the activity's items and never replace what it already holds.
 */
class IdleTimeListCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final AgentIdleTimeActivity activity;

    IdleTimeListCallback(AgentIdleTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        Log.i("AgentIdle", result);
        JSONObject json = JSON.parseObject(result);
        if (json.getInteger("code") == 0) {
            List<IdleTimeRangeItem> items = JSON.parseArray(json.getString("content"), IdleTimeRangeItem.class);
            // A null list is skipped, so a reply without items still reaches the refresh below.
            if (items != null) {
                activity.items.addAll(items);
            }
        } else {
            Toast.makeText(activity, json.getString("content"), Toast.LENGTH_SHORT).show();
        }
        // This runs after both success and a server error code, so the view always matches
        // items.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
    }
}

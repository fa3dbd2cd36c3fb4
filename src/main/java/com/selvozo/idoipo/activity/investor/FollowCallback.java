/*
 * Handles the server reply to a follow or unfollow request from the investor detail screen. The
 * followed flag fixed at construction says which action was sent. On a zero code it sets the
 * investor's follow field to "1" or "0", tells the list screen through a "refreshFollowStatus"
 * broadcast when an index was passed in, and redraws the follow icon. Any other code shows the
 * server's content text as a toast.
 */
package com.selvozo.idoipo.activity.investor;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

class FollowCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final InvestorInfoActivity activity;
    final boolean followed;

    FollowCallback(InvestorInfoActivity activity, boolean followed) {
        this.activity = activity;
        this.followed = followed;
    }

    @Override
    public void onResponse(String response) {
        Log.d("::followunfollow", response);
        JSONObject json = JSON.parseObject(response);
        if (json.getIntValue("code") == 0) {
            if (followed) {
                activity.investor.setFollow("1");
            } else {
                activity.investor.setFollow("0");
            }

            // This is the row index the search list put in the launch intent, so the list updates
            // that row. Other screens put no index and get no broadcast.
            if (activity.getIntent().hasExtra("index")) {
                Intent broadcastIntent = new Intent("refreshFollowStatus");
                // FollowStatusReceiver in the list fragment is registered for this action and
                // reads these two extras.
                broadcastIntent.putExtra("followed", followed);
                broadcastIntent.putExtra("index", activity.getIntent().getIntExtra("index", 0));
                activity.sendBroadcast(broadcastIntent);
            }

            // Runs after setFollow so the icon shows the new value.
            activity.refreshFollowState();
        } else {
            ToastUtils.showToast(activity, json.getString("content"));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(activity, activity.getString(R.string.error_get_network_data));
    }
}

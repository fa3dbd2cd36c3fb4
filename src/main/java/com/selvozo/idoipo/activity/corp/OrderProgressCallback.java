/*
 * Turns the order progress reply into a list of (status, time) pairs on the progress activity and
 * asks it to render them; a non-zero code shows the server's "content" text in a short toast.
 */
package com.selvozo.idoipo.activity.corp;

import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.util.ArrayList;

class OrderProgressCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final FinancingOrderProgressActivity activity;

    OrderProgressCallback(FinancingOrderProgressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
		Log.d("::progress", response);
        JSONObject result = JSON.parseObject(response);
        if (result.getIntValue("code") == 0) {
            JSONArray statuses = result.getJSONArray("content");

            // A fresh list replaces the old one each time, so a repeated reply redraws the steps
            // instead of appending duplicates.
            activity.statusSteps = new ArrayList<>();
            for (int i = 0; i < statuses.size(); i++) {
                JSONObject obj = statuses.getJSONObject(i);
                // first holds the "status" text and second the "time" text, in the reply's order.
                Pair<String, String> step = new Pair<String, String>(obj.getString("status"), obj.getString("time"));
                activity.statusSteps.add(step);
            }

            activity.renderSteps();
        }
        else {
            Toast.makeText(activity, result.getString("content"), Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}

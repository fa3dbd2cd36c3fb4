/*
 * Fills the three option lists of the financing demand form from the filter reply: "level",
 * "crange" and "cgrange" are each handed to fillOptions with their target list, then that list's
 * adapter is told to redraw.
 */
package com.selvozo.idoipo.activity.corp;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

class FilterResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final EditFinancingDemandActivity activity;

    FilterResponseCallback(EditFinancingDemandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
		Log.d("::enterfilter", response);

        JSONObject content = JSON.parseObject(response);
        // Any non-zero code is ignored without a message, leaving the option lists as they were.
        if (content.getIntValue("code") == 0) {
            JSONObject obj = content.getJSONObject("content");
            String level = obj.getString("level");
            String crange = obj.getString("crange");
            String cgrange = obj.getString("cgrange");

            // the unit is named by the section title, so the options carry plain numbers
            crange = crange.replace("万", "");

            // Each fillOptions call is paired with its own adapter so only the list it changed is
            // redrawn.
            activity.fillOptions(level, activity.levelItems);
            activity.levelAdapter.notifyDataSetChanged();

            activity.fillOptions(crange, activity.rangeItems);
            activity.rangeAdapter.notifyDataSetChanged();

            activity.fillOptions(cgrange, activity.grangeItems);
            activity.grangeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(activity, activity.getString(R.string.error_get_network_data));
	}
}

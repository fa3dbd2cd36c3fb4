/*
 * Loads the user's projects into the financing demand form's expandable list, then raises the
 * activity's listHeight to match and calls resizeListView.
 */
package com.selvozo.idoipo.activity.corp;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.model.finance.Project;

import java.util.List;

class ProjectsResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final EditFinancingDemandActivity activity;

    ProjectsResponseCallback(EditFinancingDemandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
		Log.d("::projects", response);
        JSONObject content = JSON.parseObject(response);
        if (content.getIntValue("code") == 0) {
            List<Project> data = JSON.parseArray(content.getString("content"), Project.class);
            activity.projects.addAll(data);
            // Height grows by one rowHeight per project now held, counted after the append: with 3
            // projects in the list it adds 3 × rowHeight to whatever listHeight already was.
            activity.listHeight += (activity.projects.size() * EditFinancingDemandActivity.rowHeight);

            activity.groupAdapter.notifyDataSetChanged();

            // Called after the height update so resizeListView sees the new listHeight.
            activity.resizeListView();
        }
        else {
            ToastUtils.showToast(activity, content.getString("content"));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(activity, activity.getString(R.string.error_get_network_data));
	}
}

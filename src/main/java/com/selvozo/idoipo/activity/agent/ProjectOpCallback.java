/*
 * The shared reply handler for adding, renaming and deleting project experiences. On code "1" it
 * shows a fixed failure toast, and otherwise it asks the activity to reload the whole list.
 */
package com.selvozo.idoipo.activity.agent;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class ProjectOpCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final AgentProjectExprActivity activity;

    ProjectOpCallback(AgentProjectExprActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        JSONObject respObj = JSON.parseObject(response);
        final String CODE_OP_FAIL = "1";
        if (CODE_OP_FAIL.equals(respObj.getString("code"))) {
            // Only the fixed text is shown; the server's content message is not used.
            Toast.makeText(activity.getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
        } else {
            // Success is visible only through the refreshed list from a new get_experience
            // request.
            activity.loadExperiences();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {}
}

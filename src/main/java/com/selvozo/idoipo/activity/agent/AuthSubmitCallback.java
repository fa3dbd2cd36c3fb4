/*
 * Handles the server reply to the agent auth submission. It makes the next button clickable again,
 * logs and parses the JSON, and shows the reply's msg as a toast when code is "1". It then opens
 * the project-experience activity and finishes this one.
 */
package com.selvozo.idoipo.activity.agent;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class AuthSubmitCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final AgentAuthInfoActivity activity;

    AuthSubmitCallback(AgentAuthInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.nextButton.setClickable(true);
        Log.i("AgentAutoInfo", response);
        JSONObject jsonObject = JSON.parseObject(response);
        String code = jsonObject.getString("code");
        if ("1".equals(code)) {
            Toast.makeText(activity.getApplicationContext(), jsonObject.getString("msg"),
                    Toast.LENGTH_SHORT).show();
        }
        // This runs for every reply that parses, whatever its code, so the auth screen is left
        // here.
        Intent intent = new Intent(activity.getApplicationContext(),
                AgentProjectExprActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}

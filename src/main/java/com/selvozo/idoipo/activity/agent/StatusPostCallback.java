/*
 * Handles the server reply to a posted idle-time status. A code of 0 makes the idle-time activity
 * reload its records, any other code shows the server's content text as a toast, and a network
 * failure shows a fixed error message.
 */
package com.selvozo.idoipo.activity.agent;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class StatusPostCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final StatusSelectionListener selectionListener;

    StatusPostCallback(StatusSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void onResponse(String result) {
        Log.i("AgentIdle",result);
        JSONObject json =JSON.parseObject(result);
        if( json.getInteger("code") == 0){
            // The activity is reached through the selection listener and then the click listener
            // that created it, so that chain of fields must stay in place.
            selectionListener.clickListener.activity.loadRecords();
        }
        else{

            Toast.makeText(selectionListener.clickListener.activity, json.getString("content"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        Toast.makeText(selectionListener.clickListener.activity, R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
    }
}

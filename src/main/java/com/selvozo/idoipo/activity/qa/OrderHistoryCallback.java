/*
 * Turns the get_order_his response into ConsultOrderProgressFragment's statusList and triggers its
 * redraw. On code 0, each element of the content array becomes a (status, time) pair, kept in
 * server order. Other codes toast content, and network errors are dropped without any message.
 */
package com.selvozo.idoipo.activity.qa;

import android.util.Log;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

import java.util.ArrayList;

/**
 * 订单状态回调函数
 */
/*package local*/ class OrderHistoryCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    private final ConsultOrderProgressFragment owner;

    /*package local*/ OrderHistoryCallback(ConsultOrderProgressFragment consultOrderProgressFragment) {
        owner = consultOrderProgressFragment;
    }

    @Override
    public void onResponse(String jsonStr) {
        Log.i("::", jsonStr);
        JSONObject jsonObj = JSON.parseObject(jsonStr);
        if(jsonObj.getIntValue("code") == 0){
            JSONArray history = jsonObj.getJSONArray("content");
            // A fresh list replaces any earlier one, so a repeated response does not append
            // duplicates.
            owner.statusList = new ArrayList<>();
            for(int i = 0; i < history.size(); i++){
                JSONObject his = history.getJSONObject(i);
                owner.statusList.add(new Pair<>(his.getString("status"), his.getString("time")));
            }

            // Must run after the list is complete, because updateStatusViews reads its size and
            // its last entry.
            owner.updateStatusViews();

        } else {
            ToastUtils.showToast(owner.getActivity(), jsonObj.getString("content"));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}

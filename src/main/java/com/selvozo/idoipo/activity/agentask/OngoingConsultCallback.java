/*
 * Applies one page of consultations to OngoingConsultFragment. A reply with code 0 appends its
 * orders and advances page. The adapter is then given the fragment's list, and the refresh
 * animation ends.
 */
package com.selvozo.idoipo.activity.agentask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.agentask.ConsultOrder;

import java.util.List;

class OngoingConsultCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final OngoingConsultFragment fragment;

    OngoingConsultCallback(OngoingConsultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String s) {
        try {
            JSONObject json = JSON.parseObject(s);
            if (json != null) {
                Integer code = json.getInteger("code");
                if (code != null && code == 0) {
                    List<ConsultOrder> orders = JSONArray.parseArray(json.getString("content"), ConsultOrder.class);
                    fragment.page++;
                    fragment.orders.addAll(orders);
                }
            }
            // This runs for any parsed reply, including one with an error code, so the list and
            // the refresh state are updated either way.
            fragment.adapter.setOrders(fragment.orders);
            fragment.listView.onRefreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // A network error only stops the refresh animation. orders and page stay unchanged, so the
        // next pull-up asks for the same page again.
        fragment.listView.onRefreshComplete();
    }
}

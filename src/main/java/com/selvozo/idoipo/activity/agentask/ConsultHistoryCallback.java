/*
 * Applies one page of consultation history to ConsultHistoryFragment. A reply with code 0 appends
 * its orders and advances the page counter. Both replies and network errors end the
 * pull-to-refresh animation and show the empty view only when the fragment holds no orders.
 */
package com.selvozo.idoipo.activity.agentask;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.agentask.ConsultOrder;

import java.util.List;

class ConsultHistoryCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final ConsultHistoryFragment fragment;

    ConsultHistoryCallback(ConsultHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String s) {
        if (!TextUtils.isEmpty(s)) {
            JSONObject json = JSON.parseObject(s);
            if (json != null) {
                Integer code = json.getInteger("code");
                if (code != null && code == 0) {
                    List<ConsultOrder> orders = JSONArray.parseArray(json.getString("content"), ConsultOrder.class);
                    // page only advances on success, so after a failed reply the next pull-up asks
                    // for the same page number again.
                    fragment.page++;
                    fragment.orders.addAll(orders);
                }
            }
            // The adapter is refreshed for any non-empty reply, including one with an error code.
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.listView.onRefreshComplete();
        fragment.emptyView.setVisibility(fragment.orders.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        fragment.listView.onRefreshComplete();
        fragment.emptyView.setVisibility(fragment.orders.size() == 0 ? View.VISIBLE : View.GONE);
    }
}

/*
 * Consumes one page of the financing order history: a successful reply appends the parsed orders
 * to the fragment's list and advances its page counter, and every outcome ends the pull-to-refresh
 * spinner and shows the empty view only when no orders are held.
 */
package com.selvozo.idoipo.activity.corp;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.finance.FinanceOrder;

import java.util.List;

class FinanceOrderCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final FinancingOrderListFragment fragment;

    FinanceOrderCallback(FinancingOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
		Log.d("::financeorder", response);

        // An empty reply, a null parse result or a missing or non-zero code leave the list and
        // page unchanged.
        if (!TextUtils.isEmpty(response)) {
            JSONObject result = JSON.parseObject(response);
            if (result != null) {
                Integer code = result.getInteger("code");
                if (code != null && code == 0) {
                    // Counting up only after success means the next pull-up asks for the page
                    // after the one just added, while a failed load retries the same page.
                    fragment.page ++;
                    List<FinanceOrder> orders = JSON.parseArray(result.getString("content"), FinanceOrder.class);

                    fragment.orders.addAll(orders);
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }

        fragment.listView.onRefreshComplete();
        if (fragment.orders.size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
        else {
            fragment.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.listView.onRefreshComplete();
        if (fragment.orders.size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        }
        else {
            fragment.emptyView.setVisibility(View.GONE);
        }
    }
}

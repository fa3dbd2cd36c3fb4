/*
 * Handles the server reply to a cancel-order request from the financing order list: a code of 0
 * toasts success and reloads the list, any other code toasts the server's "content" text, and a
 * network failure toasts a generic error.
 */
package com.selvozo.idoipo.activity.corp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

class CancelOrderCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final FinancingOrderListFragment fragment;

    CancelOrderCallback(FinancingOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        JSONObject result = JSON.parseObject(response);
        if (result.getIntValue("code") == 0) {
            ToastUtils.showToast(fragment.getActivity(), "取消成功");
            fragment.listView.setRefreshing();
            // setRefreshing only shows the spinner; the list reloads from the first page here
            fragment.onPullDownToRefresh(fragment.listView);
        }
        else {
            // On failure the "content" field carries the message rather than data.
            ToastUtils.showToast(fragment.getActivity(), result.getString("content"));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
		ToastUtils.showToast(fragment.getActivity(), "网络错误");
	}
}

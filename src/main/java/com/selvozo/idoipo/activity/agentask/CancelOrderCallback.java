package com.selvozo.idoipo.activity.agentask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

class CancelOrderCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final ConsultHistoryFragment fragment;

    CancelOrderCallback(ConsultHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String s) {
        JSONObject jsonObject = JSON.parseObject(s);
        // A non-zero code shows no message and leaves the list as it is.
        if (jsonObject.getIntValue("code") == 0) {
            ToastUtils.showToast(fragment.getActivity(), "取消成功");
            // Shows the list refreshing and reloads it from the first page, so the cancelled order
            // shows its new state (the list's setRefreshing does not call its refresh listener).
            fragment.listView.setRefreshing();
            fragment.onPullDownToRefresh(fragment.listView);

        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        ToastUtils.showToast(fragment.getActivity(), "网络错误");

    }
}

/*
 * Handles the investor_filter options response for InvestorFilterActivity. On success it stores
 * the raw text as savedFilterJson and hands it to applyFilterData for background parsing. A
 * network error only shows a toast.
 */
package com.selvozo.idoipo.activity.investor;

import android.util.Log;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

class InvestorFilterCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final InvestorFilterActivity activity;

    InvestorFilterCallback(InvestorFilterActivity investorFilterActivity) {
        this.activity = investorFilterActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(activity, activity.getString(R.string.error_get_network_data));
    }

    @Override
    public void onResponse(String response) {
        Log.d("::investorfilter", response);
        activity.savedFilterJson = response;
        activity.applyFilterData(response);
    }
}

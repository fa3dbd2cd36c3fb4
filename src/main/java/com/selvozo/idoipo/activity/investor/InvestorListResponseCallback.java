package com.selvozo.idoipo.activity.investor;

import android.util.Log;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

import bolts.Task;

/**
 * Handles search responses. The refresh indicator is stopped on both success and failure.
 */
class InvestorListResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final InvestorListFragment fragment;

    InvestorListResponseCallback(InvestorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Log.v("InvestorListFragment", "" + response);

        fragment.refreshLayout.setRefreshing(false);

        // Parsing runs through InvestorListParser, and the result goes to InvestorListUpdater. The
        // parser adds to the adapter's list, so it runs on the UI thread.
        Task.call(new InvestorListParser(this, response), Task.UI_THREAD_EXECUTOR).continueWithTask(new InvestorListUpdater(this),
                Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.refreshLayout.setRefreshing(false);

        // The fragment may be detached by the time the response arrives. getString then fails, so
        // the message is skipped.
        if (fragment.getActivity() != null) {
            ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.error_get_network_data));
        }
    }
}

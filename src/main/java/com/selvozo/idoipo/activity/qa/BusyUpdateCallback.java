/*
 * Handles the server's answer to the fragment's pushBusyStatus request. A network error shows a
 * toast and leaves the local state alone. Any response body is logged and then treated as
 * accepted: the local user is marked busy and the fragment's status views are redrawn.
 */
package com.selvozo.idoipo.activity.qa;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class BusyUpdateCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final OrderListFragment fragment;

    BusyUpdateCallback(OrderListFragment orderListFragment) {
        this.fragment = orderListFragment;
    }

    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(this.fragment.getActivity(), R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
    }

    public void onResponse(String s) {
        Log.d("AgentHome", s);
        // Setting isbusy to 1 before refreshStatus makes the status read 接单已关闭 and the button read
        // 我要接单. The how-to-play guide is shown again as well.
        this.fragment.app.getCurrentUser().setIsbusy(1);
        this.fragment.howToPlayView.setVisibility(View.VISIBLE);
        this.fragment.refreshStatus();
    }
}

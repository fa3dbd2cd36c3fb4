/*
 * Handles the followed-investors response and stops the refresh spinner on both the success and
 * the error path. Code 0 appends the investors parsed from content.invs and notifies the adapter.
 * Any other code shows the content field as toast text.
 */
package com.selvozo.idoipo.activity.investor;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.finance.Investor;

class FollowedResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final FollowedInvestorsFragment fragment;

    FollowedResponseCallback(FollowedInvestorsFragment followedInvestorsFragment) {
        this.fragment = followedInvestorsFragment;
    }

    @Override
    public void onResponse(String response) {
        Log.d("::", response);
        fragment.refreshLayout.setRefreshing(false);
        JSONObject json = JSON.parseObject(response);
        // getIntValue yields 0 when "code" is absent, so a response without a code takes the
        // success branch.
        int code = json.getIntValue("code");
        if (code == 0) {
            JSONObject content = json.getJSONObject("content");
            fragment.investors.addAll(JSON.parseArray(content.getString("invs"),
                    Investor.class));
            fragment.investorAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(fragment.getActivity(), json.getString("content"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.refreshLayout.setRefreshing(false);
        Toast.makeText(fragment.getActivity(),
                R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
    }
}

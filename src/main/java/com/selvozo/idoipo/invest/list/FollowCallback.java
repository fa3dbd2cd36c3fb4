/*
 * Handles the server reply to a follow or unfollow request for one investor row. When the reply's
 * code is 0, it writes the new follow flag into the investor object and asks the adapter to redraw
 * that position. Any other code, or a network error, leaves the row unchanged.
 */
package com.selvozo.idoipo.invest.list;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.finance.Investor;

class FollowCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final InvestorAdapter adapter;
    /**
     * True when the request was a follow and false when it was a cancel. It decides whether "1" or
     * "0" is stored on success.
     */
    final boolean following;
    final Investor investor;
    final int position;

    FollowCallback(InvestorAdapter adapter, boolean following, Investor investor, int position) {
        this.adapter = adapter;
        this.following = following;
        this.investor = investor;
        this.position = position;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(String response) {
        JSONObject obj = JSON.parseObject(response);
        if (obj.getIntValue("code") == 0) {
            if (following) {
                investor.setFollow("1");
            } else {
                investor.setFollow("0");
            }
            // This is the position captured when the request was sent, so it is the index that
            // gets redrawn.
            adapter.notifyItemChanged(position);
        }
    }
}

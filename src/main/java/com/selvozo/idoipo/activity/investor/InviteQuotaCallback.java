/*
 * Reads the daily invite quota reply and sets the activity's inviteAllowed flag from it.
 */
package com.selvozo.idoipo.activity.investor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class InviteQuotaCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final InvestorInfoActivity activity;

    InviteQuotaCallback(InvestorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        JSONObject json = JSON.parseObject(response);
        if (json.getIntValue("code") == 0) {
            // Only content 0 allows inviting, so content 1 gives false. A nonzero code or a
            // network error leaves the flag unchanged.
            activity.inviteAllowed = json.getIntValue("content") == 0;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}

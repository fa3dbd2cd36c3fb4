/*
 * Listens for broadcasts with action "investorFilter". It parses their "filter" string extra as
 * JSON and passes the object to the owning FinancingHomeFragment's listFragment.applyFilter.
 */
package com.selvozo.idoipo.activity.investor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

class FilterBroadcastReceiver extends BroadcastReceiver {
    final FinancingHomeFragment fragment;

    FilterBroadcastReceiver(FinancingHomeFragment financingHomeFragment) {
        super();
        this.fragment = financingHomeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("investorFilter".equals(intent.getAction())) {
            Bundle b = intent.getExtras();
            String data = b.getString("filter");
            Log.d("::fdata", String.valueOf(data));
            JSONObject filter = JSON.parseObject(data);
            // fastjson returns null for a null or empty string, so a missing extra is dropped here
            // instead of being applied.
            if (filter != null) {
                fragment.listFragment.applyFilter(filter);
            }
        }
    }
}

/*
 * After the server accepts a collect request, flips the activity's collectedState between 1 and 0
 * and swaps the button icon to match, showing the server's msg on success and failure alike. The
 * button is re-enabled on every reply and on every network error.
 */
package com.selvozo.idoipo.activity.cases;

import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

/**
 * Handles the result of a collect request and toggles the collect icon.
 */
class CollectToggleCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final CaseDetailActivity activity;
    final ImageView collectButton;

    CollectToggleCallback(CaseDetailActivity activity, ImageView collectButton) {
        this.activity = activity;
        this.collectButton = collectButton;
    }

    @Override
    public void onResponse(String response) {
        // Re-enabled before parsing, so even a body that parses to null leaves the button usable.
        collectButton.setEnabled(true);
        JSONObject resObj = JSON.parseObject(response);
        if (resObj != null) {
            if ("0".equals(resObj.getString("rescode"))) {
                // The state flips locally instead of being read from the reply: 1 becomes 0 with
                // the white icon, and any other value, including 0, becomes 1 with the collected
                // icon.
                if (activity.collectedState == 1) {
                    activity.collectedState = 0;
                    collectButton.setImageResource(R.mipmap.collect_white);
                } else {
                    activity.collectedState = 1;
                    collectButton.setImageResource(R.mipmap.collected);
                }
                Toast.makeText(activity, resObj.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, resObj.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        collectButton.setEnabled(true);
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles the server reply to a collect or uncollect request for the law shown in
 * LawDetailActivity. Both callbacks re-enable the tapped icon. On success the listener flips the
 * activity's collectState and swaps the collect icon to match.
 */
package com.selvozo.idoipo.activity.laws;

import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class CollectToggleListener implements IdoipoDataFetcher.OnIdoipoReqCallBack
{
    /**
     * The detail screen whose collectState and collectIcon are updated.
     */
    final LawDetailActivity activity;
    /**
     * The tapped view, re-enabled on every reply so the user can tap again.
     */
    final ImageView view;

    CollectToggleListener(LawDetailActivity activity, ImageView view)
    {
        this.activity=activity;
        this.view=view;
    }

    public void onErrorResponse(VolleyError error)
    {
        this.view.setEnabled(true);
        // Shows a fixed short message on network failure and leaves the collect state unchanged.
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
    }

    public void onResponse(String response)
    {
        this.view.setEnabled(true);
        JSONObject result = JSON.parseObject(response);
        if (result != null) {
            // A rescode of "0" means success. Any other code only shows the server's msg.
            if ("0".equals(result.getString("rescode")))
            {
                // Flips the local state rather than reading it from the reply: 1 (collected)
                // becomes 0, and anything else becomes 1.
                if (activity.collectState == 1)
                {
                    activity.collectState = 0;
                    this.activity.collectIcon.setImageResource(R.mipmap.collect_white);
                }
                else
                {
                    activity.collectState = 1;
                    this.activity.collectIcon.setImageResource(R.mipmap.collected);
                }
                Toast.makeText(activity, result.getString("msg"), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(activity, result.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

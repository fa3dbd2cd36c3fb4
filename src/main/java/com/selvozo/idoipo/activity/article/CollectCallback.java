/*
 * Handles the answer to a collect or cancel-collect request from ArticleDetailActivity. Both a
 * response and an error re-enable the collect button. A rescode of "0" swaps the icon and flips
 * the activity's collected flag. Any parsed response shows the server's msg, and a network error
 * shows a fixed hint.
 */
package com.selvozo.idoipo.activity.article;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class CollectCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final ArticleDetailActivity activity;

    CollectCallback(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String s) {
        activity.collectButton.setEnabled(true);

        JSONObject response= JSON.parseObject(s);

        if(response!=null){
            // getString turns a numeric 0 into "0" too, so both forms of the code count as
            // success.
            if("0".equals(response.getString("rescode"))){
                // The icon is chosen from the state before flipping: a collected article goes back
                // to the white icon.
                if (activity.collected) {
                    activity.collectButton.setImageResource(R.mipmap.collect_white);
                } else {
                    activity.collectButton.setImageResource(R.mipmap.collected);
                }
                activity.collected = !activity.collected;
                Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(activity, response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.collectButton.setEnabled(true);
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Parses a law detail reply into LawDetailActivity. On rescode "0" with content, it stores the
 * detail, sets collectState and the collect icon, flattens the items into the adapter and fills
 * the header.
 */
package com.selvozo.idoipo.activity.laws;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.vo.RegulationDetailItemVO;

class LawDetailResponseListener implements IdoipoDataFetcher.OnIdoipoReqCallBack
{
    final LawDetailActivity detailActivity;

    LawDetailResponseListener(LawDetailActivity activity)
    {
        this.detailActivity = activity;
    }

    public void onErrorResponse(VolleyError error)
    {
        Toast.makeText(detailActivity, "请检查网络", Toast.LENGTH_SHORT).show();
    }

    public void onResponse(String response)
    {
        try
        {
            // Only JSONException from this parse and the steps below is caught. Any other
            // exception propagates.
            RegulationDetailItemVO detailVO = JSON.parseObject(response, RegulationDetailItemVO.class);
            if (detailVO != null) {
                // Any rescode other than "0" shows the server's msg. A "0" reply with null content
                // changes nothing and shows nothing.
                if (detailVO.getRescode().equals("0"))
                {
                    if (detailVO.getContent() != null)
                    {
                        detailActivity.detail = detailVO.getContent();
                        // collectState is set here so a later collect toggle flips from the
                        // server's value. A value of 1 means collected.
                        detailActivity.collectState = detailActivity.detail.getCollected();
                        if (detailActivity.collectState == 1) {
                            detailActivity.collectIcon.setImageResource(R.mipmap.collected);
                        } else {
                            detailActivity.collectIcon.setImageResource(R.mipmap.collect_white);
                        }
                        detailActivity.items = detailActivity.detail.getContent();
                        // The items are flattened before the adapter is notified, so the list
                        // redraws with the new rows. fillHeader runs afterwards, once detail has
                        // been set.
                        detailActivity.adapter.flattenItems(detailActivity.items);
                        detailActivity.adapter.notifyDataSetChanged();
                        detailActivity.fillHeader();

                        return;
                    }
                }
                else
                {

                    Toast.makeText(detailActivity, detailVO.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }
        catch (JSONException e)
        {
            Toast.makeText(detailActivity, "参数错误", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return;
        }
    }
}

/*
 * Handles the detail request's reply: parses it with fastjson into a CaseDetailItemVO, passes it
 * to showDetail when the result code is "0" and content is present, and otherwise toasts the
 * server's message or a network error.
 */
package com.selvozo.idoipo.activity.cases;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.vo.CaseDetailItemVO;

class CaseDetailLoadCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final CaseDetailActivity activity;

    CaseDetailLoadCallback(CaseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String str) {
        CaseDetailItemVO vo = null;
        try {
            vo = JSON.parseObject(str, CaseDetailItemVO.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (vo != null) {
            // A success code with null content does nothing at all.
            if ("0".equals(vo.getRescode())) {
                if (vo.getContent() != null) {
                    activity.showDetail(vo);
                }
            } else {
                Toast.makeText(activity, vo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(activity, R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles a page of the home screen's case list: ends the pull-to-refresh animation, then on
 * result code "0" advances the page, notes when no further pages exist, and appends the reply's
 * cases to the activity's items before redrawing.
 */
package com.selvozo.idoipo.activity.cases;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.caseitem.CaseItem;
import com.selvozo.idoipo.vo.CaseListItemVO;

class CaseListResponseListener implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final CaseHomeActivity activity;

    CaseListResponseListener(CaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String str) {
        // Called first, so the indicator stops even if parsing below throws.
        activity.listView.onRefreshComplete();
        Log.i("CaseHome", str);
        CaseListItemVO vo = JSON.parseObject(str, CaseListItemVO.class);
        if (vo != null) {
            if (vo.getRescode().equals("0")) {
                // Only a page that arrived moves the list on, so a failed page is asked for again.
                activity.page++;
                // A reply page of 0 marks the end; the counter was still advanced above.
                if (vo.getPage() == 0) {
                    activity.hasMore = false;
                }
                if (vo.getContent() != null) {
                    for (Object obj : vo.getContent()) {
                        // Integer entries in content are skipped; every other entry is
                        // re-serialized and bound to a CaseItem.
                        if (!(obj instanceof Integer)) {
                            activity.items.add(JSON.parseObject(JSON.toJSONString(obj), CaseItem.class));
                        }
                    }
                }
            } else {
                Toast.makeText(activity, vo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        activity.listView.onRefreshComplete();
        Toast.makeText(activity, R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
    }
}

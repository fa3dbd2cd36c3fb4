/*
 * Handles the server reply for one page of cases in a CaseListFragment. It stops the
 * pull-to-refresh spinner and parses the JSON into a CaseListItemVO. On result code "0" it
 * advances the fragment's page counter, appends each content entry as a CaseItem and refreshes the
 * adapter. It reads and writes the fragment's listView, pageNumber, hasMore, items and adapter
 * fields directly.
 */
package com.selvozo.idoipo.activity.cases;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.caseitem.CaseItem;
import com.selvozo.idoipo.vo.CaseListItemVO;

class CaseListCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final CaseListFragment fragment;

    CaseListCallback(CaseListFragment owner) {
        super();
        this.fragment = owner;
    }

    @Override
    public void onResponse(String response) {
        fragment.listView.onRefreshComplete();
        CaseListItemVO result = JSON.parseObject(response, CaseListItemVO.class);
        if (result != null) {
            if (result.getRescode().equals("0")) {
                // Only a page that arrived moves the list on, so a failed page is asked for again.
                fragment.pageNumber++;
                // A page value of 0 in the reply clears hasMore.
                if (result.getPage() == 0) fragment.hasMore = false;
                if (result.getContent() != null) {
                    for (Object obj : result.getContent()) {
                        // Integer entries in content are skipped. Every other entry is serialized
                        // back to JSON and parsed again as a CaseItem.
                        if (obj instanceof Integer) continue;
                        fragment.items.add(JSON.parseObject(JSON.toJSONString(obj), CaseItem.class));
                    }
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                // A non-zero result code shows the server's msg text. A null parse result shows
                // nothing and changes nothing.
                Toast.makeText(fragment.getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network failure only ends the refresh animation, so pageNumber stays where it was.
        fragment.listView.onRefreshComplete();

    }
}

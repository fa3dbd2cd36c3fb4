/*
 * LatestLawFragment.requestPage makes one of these per request, and it writes straight into the
 * fragment's listView, hasMore, items and adapter. Both the reply and the error path stop the
 * refresh indicator first, so a pull never keeps spinning.
 */
package com.selvozo.idoipo.activity.laws;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.vo.RegulationListItemVO;

/**
 * Appends one page of the newest regulations; a reply page of 0 marks the last page.
 */
class LatestLawCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final LatestLawFragment fragment;

    LatestLawCallback(LatestLawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        fragment.listView.onRefreshComplete();
        RegulationListItemVO vo = JSON.parseObject(response, RegulationListItemVO.class);
        // A reply with a code other than "0" adds nothing and shows no message.
        if (vo != null && "0".equals(vo.getRescode())) {
            // Once hasMore is false, onPullUpToRefresh stops requesting pages until a pull down
            // sets it back.
            if (vo.getPage() == 0) fragment.hasMore = false;
            if (vo.getContent() != null) fragment.items.addAll(vo.getContent());
        }
        // Called even when nothing was added, so a list just cleared by a pull down is redrawn
        // empty.
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.listView.onRefreshComplete();
        // getActivity is null once the fragment is detached, and the toast is skipped then.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
        }
    }
}

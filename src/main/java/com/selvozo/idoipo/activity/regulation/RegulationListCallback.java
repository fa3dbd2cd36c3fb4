/*
 * Handles the regulation list response for LawResultFragment by appending parsed items to the
 * fragment's items list. The success and error paths both refresh the adapter and hide the
 * progress bar, so the spinner clears either way.
 */
package com.selvozo.idoipo.activity.regulation;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.regulation.RegulationListItem;
import com.selvozo.idoipo.vo.RegulationListItemVO;

class RegulationListCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack{
    final SearchResultFragment.LawResultFragment fragment;

    RegulationListCallback(SearchResultFragment.LawResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        RegulationListItemVO vo = JSON.parseObject(response, RegulationListItemVO.class);
        // Items are added only when rescode is "0" and content is non-null, and they are appended
        // to what the list already holds; otherwise the list is unchanged but still refreshed.
        if (vo != null && "0".equals(vo.getRescode())) {
            if (vo.getContent() != null) {
                for (RegulationListItem item : vo.getContent()) {
                    fragment.items.add(item);
                }
            }
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The toast needs an activity, and getActivity returns null when the fragment is not
        // attached, so it is shown only while attached.
        if (fragment.isAdded()) {
            Toast.makeText(fragment.getActivity(), R.string.error_get_network_data, Toast.LENGTH_SHORT)
                    .show();
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.progressBar.setVisibility(View.INVISIBLE);
    }
}

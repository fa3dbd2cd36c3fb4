/*
 * Handles the reply to one case search request, adding each parsed case to its
 * CaseResultFragment's items and then redrawing the list and hiding the progress bar. The fragment
 * clears items before each request, so this callback only appends.
 */
package com.selvozo.idoipo.activity.regulation;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.caseitem.CaseItem;
import com.selvozo.idoipo.vo.CaseListItemVO;

class CaseResultCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
	final SearchResultFragment.CaseResultFragment caseFragment;

	CaseResultCallback(SearchResultFragment.CaseResultFragment caseFragment) {
		this.caseFragment = caseFragment;
	}

	@Override
	public void onResponse(String response) {
		CaseListItemVO caseListItemVO = JSON.parseObject(response, CaseListItemVO.class);

		if (caseListItemVO != null) {
			if (caseListItemVO.getRescode().equals("0")) {
				if (caseListItemVO.getContent() != null) {
					for (Object item : caseListItemVO.getContent()) {
						// Integer entries in content are skipped. Every other entry is serialised
						// back to JSON and re-parsed as a CaseItem.
						if (!(item instanceof Integer)) {
							CaseItem caseItem = JSON.parseObject(JSON.toJSONString(item), CaseItem.class);
							caseFragment.items.add(caseItem);
						}
					}
				}
			} else {
				Toast.makeText(caseFragment.getActivity(), caseListItemVO.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		// Also reached after a null parse or a non-zero rescode, so the list and its empty view
		// redraw in those cases too.
		caseFragment.adapter.notifyDataSetChanged();

		caseFragment.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// applyQuery already cleared items, so notifying on error lets the empty view show.
		caseFragment.adapter.notifyDataSetChanged();

		caseFragment.progressBar.setVisibility(View.INVISIBLE);

		// The toast needs the host activity, so it appears only while the fragment is attached.
		// The view updates above run either way.
		if (caseFragment.isAdded()) {
			Toast.makeText(caseFragment.getActivity(), R.string.error_get_network_data,
					Toast.LENGTH_SHORT).show();
		}
	}
}

package com.selvozo.idoipo.activity.regulation;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class RecommendResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

	final RecommendFragment fragment;

	RecommendResponseCallback(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String result) {
		// Old tags are removed before parsing, so a null parse or a non-zero rescode leaves the
		// list empty.
		fragment.recommendTagView.removeAllTags();

		JSONObject resultObj = JSON.parseObject(result);
		if (resultObj == null) return;

		// Only rescode "0" counts as success; any other code leaves page unchanged.
		if (!"0".equals(resultObj.getString("rescode"))) return;

		String[] items = resultObj.getJSONArray("content").toArray(
				new String[0]);

		if (items.length == 0) {
			// reset page index to reload from the first page
			fragment.page = 0;
			// page was already advanced on request, so it is reset here.
			return;
		}

		for (String tag : items) {
			// Stops adding tags if the fragment has been removed.
			if (!fragment.isAdded()) return;

			fragment.recommendTagView.addTag(fragment.createTag(tag));
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A failure only shows a toast, and none once the fragment has been removed. page was
		// already advanced, so the next refresh asks for the following page.
		if (!fragment.isAdded()) return;
		Toast.makeText(fragment.getActivity(), R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
	}
}

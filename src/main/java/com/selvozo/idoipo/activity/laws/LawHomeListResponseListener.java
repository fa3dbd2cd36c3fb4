/*
 * Handles a page of home search results. It ends the refresh animation, appends any returned items
 * to the activity's results and refreshes the adapter.
 */
package com.selvozo.idoipo.activity.laws;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.regulation.RegulationListItem;
import com.selvozo.idoipo.vo.RegulationListItemVO;

class LawHomeListResponseListener implements IdoipoDataFetcher.OnIdoipoReqCallBack
{
	final LawHomeActivity activity;
	
	LawHomeListResponseListener(LawHomeActivity act) {
		activity = act;
	}

	@Override
	public void onErrorResponse(VolleyError error) 
	{
		Toast.makeText(activity, R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
		activity.refreshView.onRefreshComplete();
	}

	@Override
	public void onResponse(String response) 
	{
		// The refresh indicator stops before parsing, so it ends even when the reply is empty or
		// carries an error code.
		activity.refreshView.onRefreshComplete();
		Log.i("LawHomeActivity", response);
		RegulationListItemVO vo = JSON.parseObject(response, RegulationListItemVO.class);
		if(vo != null)
		{
			if("0".equals(vo.getRescode()))
			{
				// A reply page of 0 marks the end, and hasMore becomes false so no further pages
				// are requested.
				if(vo.getPage() == 0)
				{
					activity.hasMore = false;
				}
				if(vo.getContent() != null)
				{
					for(RegulationListItem item : vo.getContent())
					{
						// Items are appended, not replaced, so successive pages build up one list.
						// A reset clears results first.
						activity.results.add(item);
					}
				}
			}	
		} 
		else
		{
			Log.e("LawHomeActivity", "VO is null!");
		}
		// The adapter is notified on every reply, including error codes and a null VO.
		activity.adapter.notifyDataSetChanged();
	}

}

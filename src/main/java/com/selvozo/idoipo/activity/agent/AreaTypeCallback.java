/*
 * Handles the get_area_type reply for AgentHomeFragment. It turns the server's area list into
 * popup tags, pager pages and name-to-index entries, all in one shared order. It writes straight
 * into the fragment's fields, so it needs onCreateView to have set tagView, tabStrip and
 * pagerAdapter first.
 */
package com.selvozo.idoipo.activity.agent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.model.agent.AreaType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AreaTypeCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final AgentHomeFragment fragment;

    AreaTypeCallback(AgentHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject respObj = JSON.parseObject(response);
            if (respObj != null) {
                Integer code = respObj.getInteger("code");
                if (code != null && code.intValue() == 0) {
                    // The fragment's list object is replaced with the parsed one. An empty or
                    // missing content array leaves the tags and pages unchanged.
                    fragment.areas = JSONArray.parseArray(respObj.getString("content"), AreaType.class);
                    if (fragment.areas != null && !fragment.areas.isEmpty()) {
                        // id -1 sorts first, so the "all" entry heads the list
                        AreaType dummyHead = new AreaType(-1, "全部");
                        fragment.areas.add(dummyHead);
                        Collections.sort(fragment.areas, new AreaTypeComparator(this));
                        List<AgentHomeFragment.AreaEntry> pagerAreas = new ArrayList<>();
                        int idx = 0;
                        fragment.tagView.clearTags();
                        for (AreaType area : fragment.areas) {
                            fragment.tagView.addTag(fragment.buildTagItem(area));

                            String areaId = null;
                            // Ids of zero or below, such as the added -1 entry, become a null page
                            // id. Example: content ids 3 and 1 sort with the head into -1, 1, 3,
                            // giving page ids null, "1" and "3" at indexes 0, 1 and 2.
                            if (area.getId().intValue() > 0) {
                                areaId = String.valueOf(area.getId());
                            }
                            pagerAreas.add(fragment.new AreaEntry(area.getName(), areaId, null));

                            // Name-to-index entries follow the loop order, so areaIndexMap maps 全部
                            // to 0 in the example above.
                            fragment.areaIndexMap.put(area.getName(), idx);
                            idx++;
                        }

                        // Pages are set only after every tag is added, so the tag view and pager
                        // hold the same count.
                        fragment.pagerAdapter.setAreas(pagerAreas);
                        fragment.tabStrip.notifyDataSetChanged();
                    }
                } else {
                    // Any other code, including a missing one, shows the content text as a toast.
                    ToastUtils.showToast(fragment.getActivity(), respObj.getString("content"));
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failure partway through the loop leaves
            // whatever was already added.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}

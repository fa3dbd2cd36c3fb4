/*
 * Parses one page of the user's case notes for NoteCaseFragment. In the reply, content.code must
 * be 1, and content.notes holds one entry per case. Each entry's result carries the case title,
 * its docid and a nested notes array. Every nested note is stamped with its case's title and
 * docid, then appended to the fragment's flat items list.
 */
package com.selvozo.idoipo.activity.my;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.my.MyNoteCaseItem;

import java.util.List;

class NoteCaseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final NoteCaseFragment fragment;
    NoteCaseCallback(NoteCaseFragment f){
        fragment = f;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObject = JSON.parseObject(response);
            if (jObject != null){
                String rescode = jObject.getString("rescode");
                if (rescode != null && rescode.equals("0")){
                    JSONObject content = jObject.getJSONObject("content");
                    Integer innerCode = content.getInteger("code");
                    // Data is used only when the outer rescode is "0" and the inner content code
                    // is 1; otherwise nothing is added and page stays.
                    if (innerCode!=null && innerCode == 1){
                        JSONArray notesArray = content.getJSONArray("notes");
                        if (notesArray!=null && !notesArray.isEmpty()){
                            int notesSize = notesArray.size();
                            for (int i = 0; i < notesSize; i ++){
                                JSONObject object = notesArray.getJSONObject(i).getJSONObject("result");
                                if (object != null) {
                                    String title = object.getString("title");
                                    String docId = object.getString("docid");
                                    // The nested notes are parsed from their string form. A page
                                    // with two cases holding 3 and 2 notes adds 5 items, each
                                    // carrying its own case's title and docid.
                                    List<MyNoteCaseItem> items = JSONArray.parseArray(object.getString("notes"), MyNoteCaseItem.class);
                                    if (items != null && !items.isEmpty()) {
                                        for (MyNoteCaseItem item : items) {
                                            item.setTitle(title);
                                            item.setDocid(docId);
                                        }
                                        fragment.items.addAll(items);
                                    }
                                }
                            }
                            // page rises once for any non-empty notes array, even if no result
                            // held notes. An empty array leaves page unchanged, so the next
                            // pull-up asks for the same page again.
                            fragment.page++;
                        }
                    }
                }
            }
            fragment.adapter.setItems(fragment.items);
            fragment.listView.onRefreshComplete();
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // A network failure ends the refresh animation and changes neither page nor items.
        fragment.listView.onRefreshComplete();
    }
}

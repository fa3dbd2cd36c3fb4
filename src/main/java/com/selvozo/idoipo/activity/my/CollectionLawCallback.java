/*
 * Handles the reply to one saved-laws page request from CollectionLawFragment, updating that
 * fragment's page, items, adapter and list view in place.
 */
package com.selvozo.idoipo.activity.my;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.my.MyCollectionLawItem;

import java.util.List;

class CollectionLawCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack{
    final CollectionLawFragment fragment;
    CollectionLawCallback(CollectionLawFragment f){
        fragment = f;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObject = JSON.parseObject(response);
            if (jObject != null){
                String rescode = jObject.getString("rescode");
                // Only rescode "0" appends the parsed content array and moves page forward by one;
                // any other code adds nothing.
                if (rescode != null && rescode.equals("0")){
                    List<MyCollectionLawItem> its = JSONArray.parseArray(jObject.getString("content"), MyCollectionLawItem.class);
                    fragment.page++;
                    fragment.items.addAll(its);
                }
            }
            // These run on every parsed reply, successful or not, so the adapter sees the current
            // list and the pull spinner ends.
            fragment.adapter.setItems(fragment.items);
            fragment.listView.onRefreshComplete();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a network error the spinner is stopped and page is left unchanged, so the same page
        // is asked for again next time.
        fragment.listView.onRefreshComplete();
    }
}

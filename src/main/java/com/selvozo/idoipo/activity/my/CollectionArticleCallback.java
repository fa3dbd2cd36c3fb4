/*
 * Handles the server's reply to a request for one page of saved articles. On success it advances
 * the fragment's page counter and appends the rows. In every parsed case it then resets the
 * adapter and ends the pull-to-refresh animation.
 */
package com.selvozo.idoipo.activity.my;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.my.MyCollectionArticleItem;

import java.util.List;

/**
 * Handles the favourites list response for the article tab. It writes directly into the fragment's
 * page, items, adapter and list view.
 */
class CollectionArticleCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final CollectionArticleFragment fragment;
    CollectionArticleCallback(CollectionArticleFragment f){
        fragment = f;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jObject = JSON.parseObject(response);
            if (jObject != null){
                String rescode = jObject.getString("rescode");
                // Only rescode "0" counts as success. Any other code, or a missing one, leaves
                // page and items unchanged.
                if (rescode != null && rescode.equals("0")) {
                    List<MyCollectionArticleItem> its = JSONArray.parseArray(jObject.getString("content"), MyCollectionArticleItem.class);
                    // The page advances only after a successful page, so the next pull-up asks for
                    // the following page.
                    fragment.page++;
                    fragment.items.addAll(its);
                }
            }
            // This runs even when the reply was not a success, so the list is redrawn and the
            // refresh spinner stops either way.
            fragment.adapter.setItems(fragment.items);
            fragment.listView.onRefreshComplete();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A network error only ends the spinner. The page and items stay as they were, so a later
        // pull-up asks for the same page again.
        fragment.listView.onRefreshComplete();
    }
}

/*
 * Lists the user's saved laws in a pull-to-refresh list and opens a law's detail screen on tap.
 * loadItems posts uid, page and size 10, with mark "law", to the favorites endpoint, and
 * CollectionLawCallback appends the results and advances page. Pull-down restarts from page 0 with
 * an empty list; pull-up fetches the current page.
 */
package com.selvozo.idoipo.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.adapter.my.MyCollectionLawAdapter;
import com.selvozo.idoipo.activity.laws.LawDetailActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.my.MyCollectionLawItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionLawFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private View rootView;
    MyCollectionLawAdapter adapter;
    PullToRefreshListView listView;
    /**
     * The same list object is held by the adapter and filled by the callback.
     */
    List<MyCollectionLawItem> items = new ArrayList<>();
    /**
     * Holds the next page to request: 0 after creation or pull-down, then one more for each
     * successful reply.
     */
    int page = 0;
    /**
     * onCreateView replaces this with the current user's id before the first request.
     */
    private String userId = "803";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // A kept view also triggers a load at the current page, whose items are appended after the
        // rows already shown.
        if (rootView != null) {
            loadItems();
            return rootView;
        }
        else {
            rootView = inflater.inflate(R.layout.my_collection_law, null);
            userId = "" + IdoipoApplication.getInstance().getCurrentUserId();
            // The adapter is built on items itself, so rows the callback appends are the rows it
            // shows.
            adapter = new MyCollectionLawAdapter(inflater, items);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.my_collection_law_pullToRefreshListView);
            listView.setAdapter(adapter);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnItemClickListener(this);
            listView.setOnRefreshListener(this);
            loadItems();
        }
        return rootView;
    }

    private void loadItems(){
        Map<String, String> params = new HashMap<>();
        params.put("mark", "law");
        params.put("uid", userId);
        params.put("page", "" + page);
        params.put("size", "10");
        IdoipoDataFetcher fetcher = new IdoipoDataFetcher(getActivity());
        fetcher.postRequest("/jp/ajax/favorite_getlist/", params, new CollectionLawCallback(this));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh header takes position 0
        MyCollectionLawItem item = items.get(position - 1);

        Intent intent = new Intent();
        // The law id is passed as getId returns it, and the law's title goes along as reguTitle
        // for LawDetailActivity.
        intent.putExtra("reguId", item.getId());
        intent.putExtra("isNewId", true);
        intent.putExtra("collected", 1);
        intent.putExtra("reguTitle", item.getTitle());
        intent.setClass(getActivity(), LawDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 0;
        // The list is emptied and the adapter told before the new request, so stale rows do not
        // stay up while page 0 loads.
        items.clear();
        adapter.notifyDataSetChanged();
        loadItems();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadItems();
    }
}

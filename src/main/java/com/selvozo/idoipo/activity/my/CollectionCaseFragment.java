/*
 * Lists the user's saved cases in a pull-to-refresh list and opens a case's detail screen on tap.
 * Each load posts uid, page and a size of 10, with mark "case", to the favorites endpoint;
 * CollectionCaseCallback then appends the parsed items and increments page. Pull-down resets page
 * and the list before loading, while pull-up loads the current page, so page always names the next
 * page to fetch.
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
import com.selvozo.idoipo.adapter.my.MyCollectionCaseAdapter;
import com.selvozo.idoipo.activity.cases.CaseDetailActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.my.MyCollectionCaseItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionCaseFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private View rootView;
    MyCollectionCaseAdapter adapter;
    PullToRefreshListView listView;
    /**
     * This list is shared with the adapter, which is built on it, and with the callback, which
     * appends to it.
     */
    List<MyCollectionCaseItem> items = new ArrayList<>();
    /**
     * Starts at 0, returns to 0 on pull-down, and rises by one per successful reply; after two
     * successful loads, pull-up sends page=2.
     */
    int page = 0;
    /**
     * onCreateView overwrites this with the current user's id before any request is sent.
     */
    private String userId = "746";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is returned as is, so the shown list survives without a
        // new request.
        if (rootView!=null){
            return rootView;
        }
        else {
            rootView = inflater.inflate(R.layout.my_collection_case, null);
            userId = "" + IdoipoApplication.getInstance().getCurrentUserId();
            adapter = new MyCollectionCaseAdapter(inflater, items);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.my_collection_case_pullToRefreshListView);
            listView.setAdapter(adapter);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnItemClickListener(this);
            listView.setOnRefreshListener(this);
            loadItems();
        }
        return rootView;
    }

    private void loadItems(){
        // Each load applies the adapter, both-direction mode and listeners again, as onCreateView
        // set them.
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        Map<String, String> params = new HashMap<>();
        params.put("mark", "case");
        params.put("uid", userId);
        params.put("page", "" + page);
        params.put("size", "10");
        IdoipoDataFetcher fetcher = new IdoipoDataFetcher(getActivity());
        fetcher.postRequest("/jp/ajax/favorite_getlist/", params, new CollectionCaseCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh header takes position 0
        MyCollectionCaseItem item = items.get(position - 1);

        // The case id goes in as an Integer extra, together with isNewId and collected=1, for
        // CaseDetailActivity.
        Intent intent = new Intent();
        intent.putExtra("caseId", Integer.valueOf(item.getId()));
        intent.putExtra("isNewId", true);
        intent.putExtra("collected", 1);
        intent.setClass(getActivity(), CaseDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 0;
        // The rows are cleared and the adapter notified before the request, so old rows vanish at
        // once and the reply refills from page 0.
        items.clear();
        adapter.notifyDataSetChanged();
        loadItems();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadItems();
    }
}

/*
 * The fragment keeps the page counter, the hasMore flag and the item list, and LatestLawCallback
 * updates them when a reply arrives. requestPage always asks for pageNumber, so each pull handler
 * sets the counter before calling it. Tapping an item opens LawDetailActivity with the
 * regulation's id and title.
 */
package com.selvozo.idoipo.activity.laws;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.law.adapter.RegulationListAdapter;
import com.selvozo.idoipo.model.regulation.RegulationListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The newest regulations, paged. Pulling down reloads from page 1, and pulling up loads the next
 * page while hasMore is true.
 */
public class LatestLawFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * 1-based number of the page last requested; it moves ahead when the request is sent, not when
     * the reply arrives.
     */
    int pageNumber = 1;
    /**
     * Cleared by LatestLawCallback when a reply reports page 0; only a pull down sets it back to
     * true.
     */
    boolean hasMore = true;
    /**
     * The same list is given to the adapter, so appends and clears show once notifyDataSetChanged
     * is called.
     */
    List<RegulationListItem> items;
    PullToRefreshListView listView;
    RegulationListAdapter adapter;
    private IdoipoDataFetcher dataFetcher;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so the items and paging survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.basic_list_info, null);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.lst_info);
            listView.setOnItemClickListener(this);
            // BOTH turns on pull down (onPullDownToRefresh) and pull up (onPullUpToRefresh).
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
            items = new ArrayList<RegulationListItem>();
            adapter = new RegulationListAdapter(inflater, items);
            listView.setAdapter(adapter);
            dataFetcher = new IdoipoDataFetcher(getActivity());
            // The first page is requested once, when the view is first built.
            requestPage();
        }
        return rootView;
    }

    private void requestPage() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(pageNumber));
        dataFetcher.postRequest("/jp/ajax/law_latest/", params, new LatestLawCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is taken by the list header, so item n is shown at position n + 1.
        if (position >= 1 && position <= items.size()) {
            RegulationListItem item = items.get(position - 1);
            Intent intent = new Intent();
            intent.putExtra("reguId", item.getId());
            intent.putExtra("reguTitle", item.getBiaoti());
            intent.setClass(getActivity(), LawDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        pageNumber = 1;
        hasMore = true;
        // The list is emptied before the request goes out, so the reply's items are appended to an
        // empty list; the adapter is told at once so stale rows are not shown meanwhile.
        items.clear();
        adapter.notifyDataSetChanged();
        requestPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        if (hasMore) {
            // After page 1, a pull up asks for page 2, and so on.
            pageNumber++;
            requestPage();
        } else
            listView.onRefreshComplete();
    }
}

/*
 * Shows a paged, pull-to-refresh list of cases and opens a case's detail screen on tap. Pulling
 * down clears the list and asks for page 1 again; pulling up asks for the next page while hasMore
 * holds, or just ends the refresh otherwise. Pages are posted to the list endpoint with a page
 * parameter, and each reply goes to a CaseListCallback built with this fragment, whose paging
 * fields and list are package-visible.
 */
package com.selvozo.idoipo.activity.cases;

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
import com.selvozo.idoipo.caseitem.adapter.CaseListAdapter;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.caseitem.CaseItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseListFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Sent by requestPage; within this class only resetPaging changes it, setting it back to 1.
     */
    int pageNumber = 1;
    boolean hasMore = true;
    List<CaseItem> items;
    PullToRefreshListView listView;
    CaseListAdapter adapter;
    private IdoipoDataFetcher dataFetcher;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment can outlive its view; when it does, the cached rootView is reused and only
        // the refresh indicator is set, with no setup repeated.
        if (rootView != null) {
            listView.setRefreshing();
        } else {
            rootView = inflater.inflate(R.layout.basic_list_info, null);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.lst_info);
            listView.setOnItemClickListener(this);
            // BOTH enables pull-down to reload and pull-up to load more.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
            items = new ArrayList<CaseItem>();
            adapter = new CaseListAdapter(inflater, items);
            listView.setAdapter(adapter);
            dataFetcher = new IdoipoDataFetcher(getActivity());
            listView.setRefreshing();
            requestPage();
        }
        return rootView;
    }

    private void resetPaging() {
        pageNumber = 1;
        hasMore = true;
        items.clear();
        adapter.notifyDataSetChanged();
    }

    private void requestPage() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(pageNumber));
        dataFetcher.postRequest("/jp/ajax/anliall/", params, new CaseListCallback(this));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list reports item positions offset by one, so position 1 maps to items.get(0); the
        // bound check keeps positions past the last item from indexing out of range.
        if (position <= items.size()) {
            CaseItem item = items.get(position - 1);
            Intent intent = new Intent();
            intent.putExtra("caseId", item.getId());
            intent.setClass(getActivity(), CaseDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Reset must come first so requestPage sends page 1 into an emptied list.
        resetPaging();
        requestPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // With no more pages the pull-up gesture still needs onRefreshComplete, or its indicator
        // would stay showing.
        if (hasMore) {
            requestPage();
        } else
            listView.onRefreshComplete();
    }
}

/*
 * Shows the user's case notes in a pull-to-refresh list and opens the noted case section on tap.
 * loadItems posts uid, page and size 5 to the case-notes endpoint, and NoteCaseCallback flattens
 * the reply into items and advances page. Pull-down clears items and restarts at page 0; pull-up
 * requests the current page.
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
import com.selvozo.idoipo.adapter.my.MyNoteCaseAdapter;
import com.selvozo.idoipo.activity.cases.CaseDetailSectionActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.my.MyNoteCaseItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteCaseFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private View rootView;
    MyNoteCaseAdapter adapter;
    PullToRefreshListView listView;
    /**
     * This is a flat list of notes across cases. A case with several notes gives one row per note,
     * each holding that case's title and docid.
     */
    List<MyNoteCaseItem> items = new ArrayList<>();
    /**
     * Holds the next page to fetch; it is reset to 0 by pull-down and raised by the callback after
     * a non-empty reply.
     */
    int page = 0;
    /**
     * onCreateView overwrites this with the current user's id before loadItems first runs.
     */
    private String userId = "827";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view already built is handed back unchanged, with no new request, so the loaded notes
        // stay.
        if (rootView != null){
            return rootView;
        }
        else {
            rootView = inflater.inflate(R.layout.my_note_case, null);
            userId = "" + IdoipoApplication.getInstance().getCurrentUserId();
            adapter = new MyNoteCaseAdapter(inflater, items);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.my_note_pullToRefreshListView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
            loadItems();
        }
        return rootView;
    }

    private void loadItems(){
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        params.put("page", "" + page);
        params.put("size", "5");
        IdoipoDataFetcher fetcher = new IdoipoDataFetcher(getActivity());
        fetcher.postRequest("/jp/ajax/my_case_notes/", params, new NoteCaseCallback(this));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the pull-to-refresh header takes position 0
        MyNoteCaseItem item = items.get(position - 1);

        Intent intent = new Intent();
        // The section screen gets the note's item id, its path as title, and the case's docid and
        // title as caseId and caseTitle.
        intent.putExtra("itemId", item.getItemid());
        intent.putExtra("title", item.getPath());
        intent.putExtra("caseId", item.getDocid());
        intent.putExtra("caseTitle", item.getTitle());
        intent.setClass(getActivity(), CaseDetailSectionActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 0;
        // Clearing and notifying before the request removes the old rows at once; the reply then
        // fills the list from page 0.
        items.clear();
        adapter.notifyDataSetChanged();
        loadItems();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadItems();
    }

}

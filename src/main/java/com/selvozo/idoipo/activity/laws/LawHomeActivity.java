/*
 * Paging state is query, page and hasMore. loadList records the query and page before sending, so
 * a later pull repeats the same search. Each reply goes to a new LawHomeListResponseListener that
 * holds this activity. A filter and a search never apply together: a returned filter reloads with
 * a null query, and a submitted search clears the filter. Search history is written off the main
 * thread through a bolts Task.
 */
package com.selvozo.idoipo.activity.laws;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.SearchHistoryFragment;
import com.selvozo.idoipo.dao.SearchHistory;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ViewUtils;
import com.selvozo.idoipo.law.adapter.RegulationListAdapter;
import com.selvozo.idoipo.model.regulation.RegulationListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The law library: a paged list of regulations with search (and search history) and a filter. A
 * pull down reloads from firstPage; a pull up loads the next page while hasMore holds.
 */
public class LawHomeActivity extends BaseActivity implements SearchView.OnQueryTextListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Number of the first page; equal to 1.
     */
    final int firstPage = 1;
    /**
     * Page last requested, so a pull up asks for page + 1.
     */
    int page = firstPage;
    boolean hasMore = true;
    /**
     * Query of the last load; null lists the whole library.
     */
    private String query;
    /**
     * The values chosen in LawFilterActivity, sent with every list request until a search replaces
     * them.
     */
    private JSONObject filter;

    SearchView searchView;
    View clearButton;
    PullToRefreshListView refreshView;
    RegulationListAdapter adapter;
    /**
     * The same list is handed to the adapter, so clearing or appending shows after
     * notifyDataSetChanged.
     */
    List<RegulationListItem> results = new ArrayList<>();
    SearchHistory searchHelper;

    private View historyFrame;
    private SearchHistoryFragment historyFragment;
    private IdoipoDataFetcher dataFetcher;
    /**
     * Made on the main thread in field setup, so runnables posted to it run there.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("法规库");

        searchView = (SearchView) findViewById(R.id.sv_law_search);
        searchView.setOnQueryTextListener(this);
        // setIconified(false) shows the search field open, and clearFocus keeps the keyboard from
        // coming up at launch.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnCloseListener(new HomeSearchCloseListener(this));
        ViewUtils.customizeSearchView(searchView, this, "输入关键词搜索");

        refreshView = (PullToRefreshListView) findViewById(R.id.lv_law_list);
        adapter = new RegulationListAdapter(LayoutInflater.from(this), results);
        refreshView.setAdapter(adapter);
        refreshView.setOnItemClickListener(this);
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);

        clearButton = findViewById(R.id.btn_cancel);
        clearButton.setOnClickListener(new HomeClearClickListener(this));
        findViewById(R.id.v_filter).setOnClickListener(new HomeFilterClickListener(this));
        findViewById(R.id.ibtn_back).setOnClickListener(new HomeBackClickListener(this));
        historyFrame = findViewById(R.id.frame_input_history);

        searchHelper = new SearchHistory(this);
        dataFetcher = new IdoipoDataFetcher(this);
        // The first load has no query and no filter.
        loadList(null, firstPage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.law_home;
    }

    /**
     * Loads one page for the query (null: the whole library) and the current filter. Results are
     * appended, so callers clear them before loading firstPage.
     */
    final void loadList(String query, int page) {
        this.query = query;
        this.page = page;
        if (page == firstPage) {
            hasMore = true;
        }
        Map<String, String> params = new HashMap<>();
        IdoipoApplication app = IdoipoApplication.getInstance();
        // uid is sent only when getCurrentUserId is not -1.
        if (app.getCurrentUserId() != -1) {
            params.put("uid", String.valueOf(app.getCurrentUserId()));
        }
        params.put("page", String.valueOf(page));
        if (query != null) {
            params.put("q", query);
        }
        if (filter != null) {
            // Each filter key is sent as a parameter with its value as a string, so a filter of
            // {"yxx":"…"} adds yxx to the request.
            for (String key : filter.keySet()) {
                params.put(key, filter.getString(key));
            }
        }
        // A query goes to the search path and no query to the full-list path; the filter is sent
        // with either one.
        String url = query != null ? "/jp/ajax/getmorelaw/" : "/jp/ajax/lawall/";
        dataFetcher.postRequest(url, params, new LawHomeListResponseListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned filter replaces any search and restarts the list.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            // The new filter replaces the old one as a whole; earlier choices are not merged into
            // it.
            filter = JSON.parseObject(data.getStringExtra("data"));
            results.clear();
            adapter.notifyDataSetChanged();
            loadList(null, firstPage);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list's refresh header
        if (position >= 1 && position <= results.size()) {
            RegulationListItem item = results.get(position - 1);
            Intent intent = new Intent(this, LawDetailActivity.class);
            intent.putExtra("reguId", item.getId());
            intent.putExtra("reguTitle", item.getBiaoti());
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        results.clear();
        adapter.notifyDataSetChanged();
        loadList(query, firstPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (hasMore) {
            // With page 3 loaded, this asks for page 4 with the same query.
            loadList(query, page + 1);
        } else {
            // No request is sent; HomeRefreshRunnable is posted on the main handler to run after
            // 800 ms.
            handler.postDelayed(new HomeRefreshRunnable(this), 800);
        }
    }

    /**
     * A search drops the filter, restarts the list and stores the query in the search history.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // The filter is cleared before loadList because loadList adds it to the request.
        filter = null;
        results.clear();
        adapter.notifyDataSetChanged();
        loadList(query, firstPage);
        searchView.clearFocus();
        historyFrame.setVisibility(View.INVISIBLE);
        clearButton.setVisibility(View.VISIBLE);
        // The query is saved off the main thread by SearchTaskCallable, and the task's result is
        // not read here.
        bolts.Task.callInBackground(new SearchTaskCallable(this, query));
        // Returning true marks the submit as handled, so SearchView does not run its own search
        // action.
        return true;
    }

    /**
     * Typing opens the search history panel and emptying the text closes it; picking an entry
     * submits it.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText.length() == 0) {
            historyFrame.setVisibility(View.INVISIBLE);
        } else if (historyFrame.getVisibility() != View.VISIBLE) {
            historyFrame.setVisibility(View.VISIBLE);
            // The history fragment is created and put into the frame once; on later openings its
            // history is only reloaded.
            if (historyFragment == null) {
                historyFragment = new SearchHistoryFragment();
                historyFragment.setOnHistorySelectListener(new HomeSearchQueryListener(this));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_input_history,
                        historyFragment).commit();
            } else {
                historyFragment.loadHistory();
            }
        }
        // Returning false leaves SearchView's default handling of text changes in place.
        return false;
    }
}

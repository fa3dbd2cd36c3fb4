/*
 * Lists cases page by page with pull-to-refresh, keyword search with a history panel, and a
 * category filter returned from CaseFilterActivity. Every load goes through loadPage, which picks
 * an endpoint and parameters from query, filterJson and page and posts them with
 * CaseListResponseListener. Pull-down, a submitted search and a returned filter all clear the list
 * and start again from page 1; pull-up loads only while hasMore is true. Search and filter exclude
 * each other: submitting a query drops the filter, and a returned filter drops the query.
 */
package com.selvozo.idoipo.activity.cases;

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
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.SearchHistoryFragment;
import com.selvozo.idoipo.caseitem.adapter.CaseListAdapter;
import com.selvozo.idoipo.dao.SearchHistory;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ViewUtils;
import com.selvozo.idoipo.model.caseitem.CaseItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseHomeActivity extends BaseActivity implements SearchView.OnQueryTextListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    String query;

    PullToRefreshListView listView;

    CaseListAdapter adapter;

    List<CaseItem> items;

    /**
     * Both are reset to 1 and true before every fresh load; in this class pull-up checks hasMore
     * before loading.
     */
    int page = 1;
    boolean hasMore = true;

    private IdoipoDataFetcher dataFetcher;

    private SearchHistoryFragment historyFragment;
    SearchView searchView;

    View historyFrame;
    SearchHistory searchHistory;
    private Handler handler = new Handler();
    /**
     * The category chosen on CaseFilterActivity, or null when no filter applies.
     */
    JSONObject filterJson;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("案例");

        searchView = (SearchView) findViewById(R.id.sv_case_search);
        searchView.setOnQueryTextListener(this);
        // Expands the search box, then takes focus away so it opens without the keyboard.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setOnCloseListener(new CaseSearchCloseListener(this));
        ViewUtils.customizeSearchView(searchView, this, "输入关键词搜索");

        listView = (PullToRefreshListView) findViewById(R.id.lv_cases_list);
        items = new ArrayList<CaseItem>();
        adapter = new CaseListAdapter(LayoutInflater.from(this), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);

        findViewById(R.id.btn_cancel).setOnClickListener(new CaseSearchClearListener(this));
        findViewById(R.id.v_filter).setOnClickListener(new CaseFilterClickListener(this));
        findViewById(R.id.ibtn_back).setOnClickListener(new CaseHomeBackListener(this));

        dataFetcher = new IdoipoDataFetcher(this);
        loadPage();

        historyFrame = findViewById(R.id.frame_input_history);
        searchHistory = new SearchHistory(this);
    }

    protected int getLayoutId() {
        return R.layout.case_home;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only RESULT_OK reloads; a cancelled filter screen leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            JSONObject filterJson = JSON.parseObject(intent.getStringExtra("data"));
            items.clear();
            adapter.notifyDataSetChanged();
            query = null;
            this.filterJson = filterJson;
            page = 1;
            hasMore = true;
            loadPage();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position <= items.size()) {
            // position 0 is the list's refresh header
            CaseItem item = items.get(position - 1);
            Intent newIntent = new Intent();
            newIntent.putExtra("caseId", item.getId());
            newIntent.setClass(this, CaseDetailActivity.class);
            startActivity(newIntent);
        }
    }

    /**
     * Example: query "abc" with no filter posts to getmorecase_1 with page and q=abc. Filter index
     * 2 posts to anliall with fenlei, and filter index 0 posts to anliall without fenlei, the same
     * as no filter.
     */
    final void loadPage() {
        String apiPath;
        if (query != null)
            apiPath = "/jp/ajax/getmorecase_1/";
        else
            apiPath = "/jp/ajax/anliall/";
        if(filterJson != null){
            apiPath="/jp/ajax/anliall/";
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("page", page + "");
        // Sent even when empty, since onQueryTextChange stores whatever is in the box.
        if (query != null)
            paramMap.put("q", query);
        if(filterJson!=null && filterJson.getIntValue("caseTypeIndex") != 0){
            paramMap.put("fenlei",filterJson.getString("caseType"));
        }
        dataFetcher.postRequest(apiPath, paramMap, new CaseListResponseListener(this));
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        resetPaging();
        loadPage();
    }

    private void resetPaging() {
        page = 1;
        hasMore = true;
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (hasMore) {
            loadPage();
        } else {
            // No request is sent when hasMore is false; a task is posted after 800 ms instead.
            handler.postDelayed(new CaseHomeRefreshCompleteTask(this), 800);
        }
    }

    /**
     * Drops the filter and resets paging before loading, so the search starts on page 1.
     */
    public boolean onQueryTextSubmit(String query) {
        resetPaging();
        this.filterJson = null;
        this.query = query;
        loadPage();
        searchView.clearFocus();
        historyFrame.setVisibility(View.INVISIBLE);

        // Bolts runs the save on a background thread, and the result is not awaited.
        saveQueryInBackground(query);
        return true;
    }

    private void saveQueryInBackground(String query) {
        bolts.Task.callInBackground(new CaseSearchTask(this, query));
    }

    /**
     * Stores every change of text in query, so a later pull-up or pull-down uses it even without a
     * submit. The history panel is shown when hidden, with the fragment created once and reloaded
     * afterwards. Returning false lets SearchView run its default handling.
     */
    public boolean onQueryTextChange(String query) {
        this.query = query;
        if (View.INVISIBLE == historyFrame.getVisibility()) {
            historyFrame.setVisibility(View.VISIBLE);
            if (historyFragment == null) {
                historyFragment = new SearchHistoryFragment();
                historyFragment.setOnHistorySelectListener(new CaseSearchSelectListener(this));
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_input_history,
                        historyFragment).commit();
            } else {
                historyFragment.loadHistory();
            }
        }

        return false;
    }

}

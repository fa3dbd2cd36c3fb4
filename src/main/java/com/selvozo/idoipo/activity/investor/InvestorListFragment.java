/*
 * Paged, filterable list of investors. The fragment keeps the loaded investors, a page counter and
 * the last applied filter. loadPage and applyFilter both build an investor_search request for 20
 * entries per page and send it through postSearch, whose reply goes to
 * InvestorListResponseCallback. Pull-to-refresh and the scroll listener reset or extend the list
 * through package-private members, and a "refreshFollowStatus" receiver keeps each row's follow
 * state in step with the detail screen.
 */
package com.selvozo.idoipo.activity.investor;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.OnItemViewListener;
import com.selvozo.idoipo.activity.common.RecyclerSpacing;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.invest.list.InvestorAdapter;
import com.selvozo.idoipo.model.finance.Investor;
import com.selvozo.idoipo.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestorListFragment extends Fragment implements OnItemViewListener {

    private View rootView;
    RefreshLayout refreshLayout;
    InvestorAdapter adapter;
    View emptyView;

    /**
     * clearData empties this list in place instead of replacing it.
     */
    List<Investor> investors;

    /**
     * Emptied together with the list in clearData, so it starts fresh with each reset.
     */
    Map<String, Boolean> loadedUserIds;
    /**
     * Page number sent with each request; it starts at 0 and clearData puts it back to 0.
     */
    int page = 0;
    boolean hasMore;
    JSONObject filter;

    private BroadcastReceiver followReceiver;

    public InvestorListFragment() {
        investors = new ArrayList<>();
        loadedUserIds = new HashMap<>();
        page = 0;
        hasMore = true;
        followReceiver = new FollowStatusReceiver(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // A cached view is returned as is, so a second call neither rebuilds the list nor
        // registers the receiver again.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.investor_list, null);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnScrollListener(new InvestorListScrollListener(this, layoutManager));
        int spacingInPixels = 18;
        recyclerView.addItemDecoration(new RecyclerSpacing.SpacingItemDecoration(spacingInPixels));

        emptyView = rootView.findViewById(R.id.v_empty);
        View btnTryAgain = emptyView.findViewById(R.id.again);
        btnTryAgain.setVisibility(View.INVISIBLE);

        adapter = new InvestorAdapter(getActivity(), investors);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new InvestorListRefreshListener(this));

        // The first load starts from page 0 with no filter, and the spinner stays on until the
        // response callback turns it off.
        clearData();
        loadPage();
        refreshLayout.setRefreshing(true);

        IntentFilter filter = new IntentFilter("refreshFollowStatus");
        getActivity().registerReceiver(followReceiver, filter);
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, for example if no view was ever created; the exception is only logged.
            getActivity().unregisterReceiver(followReceiver);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemAction(View view, int position) {
        if (position < investors.size()) {
            Investor investor = investors.get(position);
            Intent intent = new Intent(getActivity(), InvestorInfoActivity.class);
            intent.putExtra("investor", JSON.toJSONString(investor));
            // The index lets FollowCallback on the detail screen send this row number back in its
            // broadcast.
            intent.putExtra("index", position);
            startActivity(intent);
        }
    }

    /**
     * Each key of content with a non-null string value becomes a request parameter and can
     * override the base ones. Example: {"area":"3","lev":"1,2"} adds area=3 and lev=1,2.
     */
    public void applyFilter(JSONObject content) {
        filter = content;
        Map<String, String> data = new HashMap<>();
        data.put("action", "investor_search");
        data.put("userid", IdoipoApplication.getInstance().getCurrentUserIdStr());
        data.put("size", "20");
        data.put("page", page + "");

        for (String key : content.keySet()) {
            if (content.getString(key) != null) {
                data.put(key, content.getString(key));
            }
        }
        // Clearing after the map is built resets page to 0, which is why postSearch writes the
        // page again.
        clearData();
        // hide loading text
        adapter.setLoadMoreText("");
        adapter.notifyDataSetChanged();
        postSearch(data);
    }

    final void clearData() {
        investors.clear();
        loadedUserIds.clear();
        page = 0;
    }

    final void loadPage() {
        Map<String, String> data = new HashMap<>();
        data.put("action", "investor_search");
        data.put("userid", IdoipoApplication.getInstance().getCurrentUserIdStr());
        data.put("size", "20");
        data.put("page", page + "");
        // Load more and refresh keep the filter last applied.
        if (filter != null) {
            for (String key : filter.keySet()) {
                if (filter.getString(key) != null) {
                    data.put(key, filter.getString(key));
                }
            }
        }
        postSearch(data);
    }

    private void postSearch(Map<String, String> data) {
        IdoipoDataFetcher fetcher = new IdoipoDataFetcher(getActivity());
        // Overwrites any page value put earlier, so the request carries the counter's current
        // value. Example: applyFilter called while page is 3 first puts "3", clearData resets the
        // counter to 0, and this line sends "0".
        data.put("page", page + "");
        fetcher.idoipo_postRequest("http://api.example/api/order",
                data, new InvestorListResponseCallback(this));
    }
}

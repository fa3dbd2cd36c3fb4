/*
 * Paged list of consultants for one area. loadConsultants posts a request for the current page.
 * onResponse hands the reply to ConsultantListParser, which appends new agents and advances page,
 * and CountResultContinuation then sets the footer and empty view on the UI thread. Resume,
 * pull-to-refresh and the filter broadcast each reset page, list and loadedUserIds before
 * reloading.
 */
package com.selvozo.idoipo.activity.agent;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.RecyclerSpacing;
import com.selvozo.idoipo.agentlist.AgentListAdapter;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.agent.AgentItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bolts.Task;

public class ConsultantListFragment extends Fragment implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    /**
     * Passed to the adapter's constructor; the parser appends to it and every reset clears it
     * before reloading.
     */
    List<AgentItem> agentItems = new ArrayList<AgentItem>();
    /**
     * Keys are the user ids of agents already added; the parser skips ids mapped to true, so
     * overlapping pages add no duplicates.
     */
    Map<String,Boolean> loadedUserIds = new HashMap<>();
    private RecyclerView recyclerView;
    AgentListAdapter adapter;
    private String areaId;
    /**
     * Page number sent with the next request; the parser raises it by one only when a reply holds
     * at least 20 agents.
     */
    int page = 0;
    /**
     * The filter receiver compares this to a broadcast's currentItem to decide whether this
     * fragment reacts.
     */
    int currentItem;
    String areaTitle;
    View emptyView;
    SwipeRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.consultant_list,null);
        recyclerView = (RecyclerView)contentView.findViewById(R.id.recycler_list);
        emptyView = contentView.findViewById(R.id.v_empty);
        View button = emptyView.findViewById(R.id.again);
        button.setVisibility(View.INVISIBLE);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnScrollListener(new ConsultantScrollListener(this, layoutManager));
        recyclerView.addItemDecoration(new RecyclerSpacing.SpacingItemDecoration(18));
        adapter = new AgentListAdapter(agentItems);
        adapter.setOnItemClickListener(new ConsultantItemClickListener(this));
        recyclerView.setAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new ConsultantRefreshListener(this));
        if (getArguments() != null) {
            areaId = getArguments().getString("areaId");
            areaTitle = getArguments().getString("areaTitle");
            currentItem = getArguments().getInt("currentItem");
        }
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("consultantFilter");
        // Registered in onCreate and removed in onDestroy, so filter broadcasts still arrive while
        // the fragment is stopped. filterReceiver, declared further down, is already set, because
        // field initializers run before onCreate.
        getActivity().registerReceiver(filterReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts over at page 0 with an empty list and dedupe map, so returning from
        // the detail screen reloads the first page.
        page = 0;
        agentItems.clear();
        adapter.notifyDataSetChanged();
        loadedUserIds.clear();
        loadConsultants();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private BroadcastReceiver filterReceiver = new ConsultantFilterReceiver(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // An IllegalArgumentException for a receiver that is not registered is caught, so
            // destroy still completes.
            getActivity().unregisterReceiver(filterReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void onItemClick(View item, int position) {
        // Positions from agentItems.size() on belong to the footer row and do nothing.
        if (position < agentItems.size()) {
            AgentItem selectedItem = agentItems.get(position);
            Intent intent = new Intent();
            intent.setClass(getActivity(), AgentDetailActivity.class);
            intent.putExtra("userid", selectedItem.getUserid());
            intent.putExtra("isbusy", selectedItem.getIsBusy());
            intent.putExtra("c_uid", String.valueOf(IdoipoApplication.getInstance().getCurrentUserId()));
            startActivity(intent);
        }
    }

    @Override
    public void onResponse(String json) {
        Log.d("::conslist", json);
        refreshLayout.setRefreshing(false);
        // parse the page here on the UI thread, as the parser adds to the adapter's list; then
        // update the list footer and empty view
        Task.call(new ConsultantListParser(this, json)).continueWithTask(new CountResultContinuation(this), Task.UI_THREAD_EXECUTOR);
    }

    final void loadConsultants() {
        IdoipoDataFetcher fetcher = new IdoipoDataFetcher(getActivity());
        fetcher.setCallBack(this);
        Map<String, String> param = new HashMap<>();
        param.put("page", page + "");
        // The page size 20 matches the threshold that the parser and CountResultContinuation use
        // to decide whether more pages follow.
        param.put("size", "20");
        param.put("action", "get_agency");
        // The type comes from the application, where the filter receiver stores it, so one filter
        // choice applies to later loads of every list.
        if (IdoipoApplication.getInstance().getAgency_type() != null) {
            param.put("agency_type", IdoipoApplication.getInstance().getAgency_type());
        }
        if (areaId != null) {
            param.put("area_id", areaId);
        }
        fetcher.idoipo_postRequest(param);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On failure only the spinner stops; the list, the page and the footer stay as they were.
        refreshLayout.setRefreshing(false);
    }
}

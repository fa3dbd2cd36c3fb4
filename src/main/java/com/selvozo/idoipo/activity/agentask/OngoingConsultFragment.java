/*
 * Lists the consultations returned by the wait_consult actions in a pull-to-refresh list, ten at a
 * time, starting at page 0. Pulling down clears orders and reloads from the start. Pulling up
 * requests the next page, which OngoingConsultCallback appends before advancing page. Tapping a
 * row opens ConsultationInfoActivity for that order.
 */
package com.selvozo.idoipo.activity.agentask;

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
import com.selvozo.idoipo.activity.qa.ConsultationInfoActivity;
import com.selvozo.idoipo.consult.adapter.AgentAskAdapter;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.agentask.ConsultOrder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OngoingConsultFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    PullToRefreshListView listView;

    List<ConsultOrder> orders = new ArrayList<>();

    int page = 0;
    AgentAskAdapter adapter;
    private String userId = "";
    private View rootView;

    public OngoingConsultFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so coming back to this tab reuses it without another load.
        if(rootView != null){
            return rootView;
        }
        rootView = inflater.inflate(R.layout.agent_ask, null);
        // The numeric user id is turned into a string once, when the view is first built.
        userId = "" + IdoipoApplication.getInstance().getCurrentUserId();
        adapter = new AgentAskAdapter(inflater, orders);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.agent_ask_pullToRefreshListView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        loadOrders();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions here are one ahead of orders, so tapping position 1 opens orders.get(0).
        ConsultOrder order = orders.get(position - 1);
        Intent intent = new Intent();
        intent.putExtra("orderid", order.getOrder_id());
        intent.setClass(getActivity(), ConsultationInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing and notifying before the request empties the list at once, and the reply then
        // fills it with page 0.
        page = 0;
        orders.clear();
        adapter.notifyDataSetChanged();
        loadOrders();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadOrders();
    }

    private void loadOrders() {
        // Each load builds a new fetcher and sets this fragment's callback on it before posting.
        IdoipoDataFetcher fetcher = new IdoipoDataFetcher(getActivity());
        fetcher.setCallBack(new OngoingConsultCallback(this));
        Map<String, String> params = new HashMap<>();
        // The action depends on the user type: 0 selects wait_consult_enter, and any other value
        // selects wait_consult_agency.
        if (IdoipoApplication.getInstance().getCurrentUser().getType() == 0)
            params.put("action", "wait_consult_enter");
        else
            params.put("action", "wait_consult_agency");
        params.put("userid", userId);
        params.put("page", page + "");
        params.put("size", "10");
        fetcher.idoipo_postRequest(params);
    }


}

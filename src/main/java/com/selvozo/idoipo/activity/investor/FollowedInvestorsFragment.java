/*
 * Shows the current user's followed investors in a pull-to-refresh RecyclerView. onCreateView
 * binds an adapter to the shared investors list and sends the first request.
 * FollowedRefreshListener clears the list and requests again, and FollowedResponseCallback appends
 * the parsed investors. Tapping a row opens InvestorInfoActivity with that investor serialized as
 * JSON.
 */
package com.selvozo.idoipo.activity.investor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.OnItemViewListener;
import com.selvozo.idoipo.invest.list.InvestorAdapter;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ViewUtils;
import com.selvozo.idoipo.model.finance.Investor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowedInvestorsFragment extends Fragment implements
        OnItemViewListener {
    InvestorAdapter investorAdapter;
    /**
     * The adapter and the callback classes all use this same instance, so it is only cleared or
     * appended to, never replaced.
     */
    List<Investor> investors = new ArrayList<>();
    SwipeRefreshLayout refreshLayout;
    IdoipoDataFetcher dataFetcher;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.followed_investors, null);

        RecyclerView recyclerView = (RecyclerView) rootView
                .findViewById(R.id.recycler_list);
        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_refresh);
        ViewUtils.configDefaultRecyclerView(recyclerView, getActivity());
        investorAdapter = new InvestorAdapter(getActivity(), investors);
        investorAdapter.setListener(this);
        recyclerView.setAdapter(investorAdapter);

        refreshLayout.setOnRefreshListener(new FollowedRefreshListener(this));
        // Must exist before loadFollowedInvestors runs, since that method posts through it.
        dataFetcher = new IdoipoDataFetcher(getActivity());
        loadFollowedInvestors();
        return rootView;
    }

    @Override
    public void onItemAction(View v, int position) {
        // position indexes investors directly, which relies on the adapter showing the list in
        // this order.
        Investor investor = investors.get(position);
        Intent intent = new Intent(getActivity(), InvestorInfoActivity.class);
        intent.putExtra("investor", JSON.toJSONString(investor));
        startActivity(intent);
    }

    /**
     * Posts the enter_follows action with the current user id. Results are appended when they
     * arrive, so a full reload has to clear the list first.
     */
    final void loadFollowedInvestors(){
        Map<String, String> params = new HashMap<>();
        params.put("action", "enter_follows");
        params.put("userid", IdoipoApplication.getInstance()
                .getCurrentUserIdStr());
        dataFetcher.idoipo_postRequest("http://api.invest-app.example/api/order", params, new FollowedResponseCallback(this));
    }
}

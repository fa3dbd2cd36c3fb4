/*
 * Shows the logged-in user's financing orders in a pull-to-refresh list backed by the orders
 * field, which the adapter and FinanceOrderCallback share. loadOrders posts the current page with
 * a size of 10, and the callback appends results and increments page; pull-down clears everything
 * and starts again at page 0, while pull-up just asks for the next page. Row taps and per-order
 * actions open the progress screen, contact service or post a cancel, whose callback reloads from
 * the first page.
 */
package com.selvozo.idoipo.activity.corp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.a.selection.FinanceOrderAdapter;
import com.selvozo.idoipo.activity.common.OnItemViewListener;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ViewUtils;
import com.selvozo.idoipo.model.finance.FinanceOrder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinancingOrderListFragment extends Fragment implements FinanceOrderAdapter.OrderActionListener, OnItemViewListener, PullToRefreshBase.OnRefreshListener2 {
    PullToRefreshListView listView;

    private IdoipoDataFetcher dataFetcher;
    private boolean hasMore;
    View emptyView;

    FinanceOrderAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so callbacks mutate it and then notify the
     * adapter rather than swapping lists.
     */
    List<FinanceOrder> orders = new ArrayList<>();
    /**
     * Zero-based page to request next, e.g. 0 for the first load and 1 after one successful reply.
     */
    int page = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.financing_order_list, null);

        listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        // BOTH enables pull-down for a full reload and pull-up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new FinanceOrderAdapter(getActivity(), orders) ;
        adapter.setActionListener(this);
        adapter.setListener(this);

        listView.setAdapter(adapter);
        dataFetcher = new IdoipoDataFetcher(getActivity());

        emptyView = view.findViewById(R.id.v_empty);
        ((TextView) emptyView.findViewById(R.id.no_data_tip)).setText("暂时没有融资订单");
        emptyView.findViewById(R.id.again).setVisibility(View.GONE);
        // Stays hidden until a reply or error shows whether any orders arrived.
        emptyView.setVisibility(View.GONE);

        loadOrders();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        hasMore = false;
        page = 0;
        // The list is cleared and redrawn before the request so old rows are not shown while the
        // first page loads.
        orders.clear();
        adapter.notifyDataSetChanged();
        loadOrders();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests whichever page the last successful reply left in page, so repeated pull-ups
        // walk forward one page at a time.
        loadOrders();
    }

    @Override
    public void onItemAction(View v, int position) {
        String orderId = orders.get(position).id;
        Intent intent = new Intent(getActivity(), FinancingOrderProgressActivity.class);
        intent.putExtra("orderid", orderId);
        startActivity(intent);
    }

    private void loadOrders() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "enter_order_his");
        params.put("userid", IdoipoApplication.getInstance().getCurrentUserIdStr());
        params.put("page", String.valueOf(page));
        params.put("size", "10");

        // FinanceOrderCallback holds this fragment and updates its list, page and empty view when
        // the reply arrives.
        dataFetcher.idoipo_postRequest("http://api.orders-demo.example/api/order", params, new FinanceOrderCallback(this));
    }

    @Override
    public void onActionSelected(String action, FinanceOrder order) {
        // Action names not listed here are ignored.
        switch (action) {
            case "viewProgress":
                String orderId = order.id;
                Intent intent = new Intent(getActivity(), FinancingOrderProgressActivity.class);
                intent.putExtra("orderid", orderId);
                startActivity(intent);
                break;
            case "contactService":
                ViewUtils.contactService(getActivity());
                break;
            case "cancelOrder":
                cancelOrder(order.id);
                break;
        }
    }

    private void cancelOrder(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "enter_cancel_order");
        params.put("orderid", orderId);
        params.put("userid", IdoipoApplication.getInstance().getCurrentUserIdStr());
        params.put("content", "");

        dataFetcher.idoipo_postRequest("http://api.orders-demo.example/api/order", params, new CancelOrderCallback(this));
    }
}

/*
 * Lists the user's consultation history orders in a pull-to-refresh list loaded page by page, ten
 * orders at a time. Pulling down clears the list and reloads from page 0. Pulling up asks for the
 * next page, and ConsultHistoryCallback appends that page and advances page. The orders list is
 * cleared and filled in place, never reassigned, because the adapter and the callbacks all work on
 * it. Row actions either open the screen that matches the order or post a cancel request.
 */
package com.selvozo.idoipo.activity.agentask;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.OnItemViewListener;
import com.selvozo.idoipo.activity.qa.ConsultOrderProgressActivity;
import com.selvozo.idoipo.activity.qa.ConsultPayActivity;
import com.selvozo.idoipo.activity.qa.ConsultRecordActivity;
import com.selvozo.idoipo.activity.qa.ServiceEvaluateActivity;
import com.selvozo.idoipo.consult.adapter.ConsultOrderAdapter;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ViewUtils;
import com.selvozo.idoipo.model.agentask.ConsultOrder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultHistoryFragment extends Fragment
        implements ConsultOrderAdapter.OnActionListener, OnItemViewListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Created in onCreateView, and both loadHistory and cancelOrder use it, so neither may run
     * before the view is first built.
     */
    IdoipoDataFetcher fetcher;
    ConsultOrderAdapter adapter;
    PullToRefreshListView listView;
    View emptyView;
    /**
     * Passed to the adapter when it is created; the callbacks and the refresh handler change it in
     * place.
     */
    List<ConsultOrder> orders = new ArrayList<>();
    /**
     * Zero-based number of the next page to request. Pull-down resets it to 0, and each successful
     * reply adds one, so after two loaded pages it is 2.
     */
    int page = 0;
    /**
     * Read once, when the view is first built, and reused for every history request.
     */
    private String userId = "";
    private View rootView;
    private BroadcastReceiver evaluateReceiver = new EvaluateReceiver(this);

    public ConsultHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sent rating reloads the list; registered on the host activity until onDestroy.
        getActivity().registerReceiver(evaluateReceiver, new IntentFilter("evaluateOk"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(evaluateReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and then kept. A later call returns it unchanged, so the list,
        // adapter and fetcher survive the view being recreated, and no second first-load runs.
        if(rootView != null){
            return rootView;
        }
        rootView = inflater.inflate(R.layout.consult_order_list, null);
        userId = IdoipoApplication.getInstance().getCurrentUserIdStr();
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        // BOTH turns on pull-down refresh and pull-up loading of the next page; they arrive at the
        // two OnRefreshListener2 methods below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new ConsultOrderAdapter(getActivity(), orders);
        // The fragment serves as both the row click listener (onItemAction) and the action handler
        // (onAction).
        adapter.setClickListener(this);
        adapter.setActionHandler(this);
        listView.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.v_empty);
        TextView des = (TextView) emptyView.findViewById(R.id.no_data_tip);
        des.setText("暂时没有咨询订单");
        emptyView.findViewById(R.id.again).setVisibility(View.GONE);
        // Stays hidden until a reply or an error finds the list empty.
        emptyView.setVisibility(View.GONE);
        fetcher  = new IdoipoDataFetcher(getActivity());
        // The first load uses page 0.
        loadHistory();
        return rootView;
    }

    private void loadHistory() {
        IdoipoDataFetcher.OnIdoipoReqCallBack callback = new ConsultHistoryCallback(this);
        Map<String, String> params = new HashMap<>();
        IdoipoApplication application = IdoipoApplication.getInstance();
        params.put("action", "enter_consult_his");
        params.put("userid", userId);
        // Pages start at 0, and each request asks for 10 orders.
        params.put("page", page + "");
        params.put("size", "10");
        fetcher.idoipo_postRequest("http://api.consult-service.example/api/order", params, callback);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Back to the first page with an empty list, so the reply replaces the list rather than
        // extending it. The adapter is told at once, so the list never shows cleared rows.
        page = 0;
        orders.clear();
        adapter.notifyDataSetChanged();
        loadHistory();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the last one loaded, because the previous successful reply
        // already advanced page.
        loadHistory();
    }

    @Override
    public void onItemAction(View view, int position) {
        // position indexes orders directly here, whereas OngoingConsultFragment subtracts one.
        ConsultOrder order = orders.get(position);
        Intent intent = new Intent();
        intent.putExtra("orderid", order.getOrder_id());
        intent.setClass(getActivity(), ConsultOrderProgressActivity.class);
        startActivity(intent);
    }

    @Override
    public void onAction(String action, ConsultOrder order) {
        // An action string with no matching case does nothing. The extra key differs by target:
        // orderid for progress and invoice, orderId for pay, record and evaluate.
        String orderId = order.getOrder_id();
        Intent intent;
        switch (action) {
            case "viewProgress":
                //查看进度
                intent = new Intent(getActivity(), ConsultOrderProgressActivity.class);
                intent.putExtra("orderid", orderId);
                startActivity(intent);
                break;
            case "contactService":
                //联系客服
                ViewUtils.contactService(getActivity());
                break;
            case "cancelOrder":
                //取消订单
                cancelOrder(orderId);
                break;
            case "pay":
                //去支付
                intent = new Intent(getActivity(), ConsultPayActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case "getInvoice":
                //获取发票
                intent = new Intent(getActivity(), GetInvoiceActivity.class);
                intent.putExtra("orderid", orderId);
                // The order's due amount (in cents) prefills the invoice amount field in yuan.
                intent.putExtra("money", CommonUtils.formatMoney(order.getDue(), null));
                startActivity(intent);
                break;
            case "viewRecord":
                //查看会话
                intent = new Intent(getActivity(), ConsultRecordActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case "evaluate":
                //评价
                intent = new Intent(getActivity(), ServiceEvaluateActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case "feedback":
                //意见反馈
                ViewUtils.contactService(getActivity());
                break;
        }
    }

    /**
     * Posts enter_order_cancel for the current user with an empty content field. On code 0,
     * CancelOrderCallback reloads the list from page 0.
     */
    private void cancelOrder(String orderId) {
        Map<String, String> data = new HashMap<>();
        data.put("action", "enter_order_cancel");
        data.put("orderid", orderId);
        data.put("userid", IdoipoApplication.getInstance().getCurrentUserIdStr());
        data.put("content", "");
        fetcher.idoipo_postRequest("http://api.consult-service.example/api/order", data, new CancelOrderCallback(this));
    }
}

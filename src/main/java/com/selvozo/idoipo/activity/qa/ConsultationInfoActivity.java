/*
 * Shows a booked consultation as two tabs: order status and consultation detail. The activity acts
 * as ActionPagerAdapter's PageProvider. It supplies the tab titles and creates the fragment for
 * each position, with arguments carrying the order id from the intent. The detail tab posts a
 * get_orderinfo request, and ConsultationDetailCallback receives the reply.
 */
package com.selvozo.idoipo.activity.qa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.a.ranges.ActionPagerAdapter;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已预约页面
 */
public class ConsultationInfoActivity extends BaseActivity implements ActionPagerAdapter.PageProvider{

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    List<String> tabTitles = Arrays.asList("订单状态", "咨询详情");
    private static String cachedOrderId = "";
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("咨询信息");
        // Read with the key "orderid" and passed to both tab fragments as "orderId".
        orderId = getIntent().getStringExtra("orderid");
        ActionPagerAdapter pagerAdapter = new ActionPagerAdapter(this.getSupportFragmentManager(), this, this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.consultation_info;
    }

    /**
     * Positions follow tabTitles: 0 is the progress fragment and 1 is the detail fragment. A fresh
     * Bundle is built on each call, so the fragments never share one.
     */
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        switch (position) {
            case 0:
                fragment = new ConsultOrderProgressFragment();
                fragment.setArguments(bundle);
                break;
            case 1:
                fragment = new OrderDetailFragment();
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public List<String> getTitles() {
        return tabTitles;
    }

    public static class OrderDetailFragment extends Fragment {

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The inflated view is kept in rootView. When the pager asks for the view again, the
            // same views are returned and only the order detail is fetched again.
            if(rootView != null){
                loadOrderDetail();
                return rootView;
            }
            rootView = inflater.inflate(R.layout.consultation_detail, null);
            agentNameText = (TextView) rootView.findViewById(R.id.tv_agent_name);
            orderDayText = (TextView) rootView.findViewById(R.id.tv_order_day);
            timeRangeText = (TextView) rootView.findViewById(R.id.tv_time_range);
            durationText = (TextView) rootView.findViewById(R.id.tv_duration);
            createTimeText = (TextView) rootView.findViewById(R.id.tv_create_time);
            prepayText = (TextView) rootView.findViewById(R.id.tv_prepay);
            payUserText = (TextView) rootView.findViewById(R.id.tv_pay_user);
            fetcher = new IdoipoDataFetcher(getActivity());
            loadOrderDetail();
            return rootView;
        }

        /**
         * Needs arguments with an "orderId" entry, which createFragment always sets.
         */
        private void loadOrderDetail(){
            Map<String, String> params = new HashMap<>();
            params.put("order_id", getArguments().getString("orderId"));
            params.put("action", "get_orderinfo");
            fetcher.idoipo_postRequest(params, new ConsultationDetailCallback(OrderDetailFragment.this));
        }

        TextView agentNameText, orderDayText, timeRangeText, durationText, createTimeText, prepayText, payUserText;
        private View rootView;
        IdoipoDataFetcher fetcher;
    }
}

package com.selvozo.idoipo.finance;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.corp.MyCollectsActivity;
import com.selvozo.idoipo.activity.home.HomeFragment;
import com.selvozo.idoipo.activity.investor.FinancingHomeFragment;
import com.selvozo.idoipo.activity.investor.InvestorInfoActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.finance.Investor;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinancingHomeTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    private static Fragment child(Fragment parent, int container) {
        return parent.getChildFragmentManager().findFragmentById(container);
    }

    @Test
    public void searchListPagesRefreshesAndKeepsTheFilter() throws Exception {
        AppPrefrence.saveRoleType(IdoipoApplication.getInstance(), 0);
        HomeFragment home = new HomeFragment();
        FragmentActivity activity = FinanceTesting.host(home);
        Backend.await(() -> child(home, R.id.frame_container) instanceof FinancingHomeFragment);
        Fragment financing = child(home, R.id.frame_container);
        Backend.await(() -> child(financing, R.id.frame_container) != null
                && child(financing, R.id.frame_container).getView() != null);
        Fragment list = child(financing, R.id.frame_container);
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recycler_list);

        // first page: 20 of the 24 stored investors, plus the footer row
        Backend.await(() -> rows.getAdapter().getItemCount() == 21);
        // scrolled to the end, the list asks for the next page
        rows.scrollToPosition(20);
        FinanceTesting.layout(rows);
        RecyclerView.OnScrollListener scroll = (RecyclerView.OnScrollListener)
                FinanceTesting.listener(rows, RecyclerView.class, "mScrollListener");
        scroll.onScrollStateChanged(rows, RecyclerView.SCROLL_STATE_IDLE);
        Backend.await(() -> rows.getAdapter().getItemCount() == 25);
        rows.scrollToPosition(24);
        FinanceTesting.layout(rows);
        TextView footer = (TextView) rows.findViewHolderForAdapterPosition(24).itemView.findViewById(R.id.tv_tips);
        assertEquals("已加载全部", footer.getText().toString());

        // the filter screen's broadcast: investors at the 天使轮 level only (8 stored)
        activity.sendBroadcast(new Intent("investorFilter").putExtra("filter", "{\"area\":\"\",\"lev\":\"1\"}"));
        Backend.await(() -> rows.getAdapter().getItemCount() == 9);
        // load more and pull to refresh keep that filter
        rows.scrollToPosition(8);
        FinanceTesting.layout(rows);
        scroll.onScrollStateChanged(rows, RecyclerView.SCROLL_STATE_IDLE);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener)
                FinanceTesting.listener(list.getView().findViewById(R.id.swipe_refresh), SwipeRefreshLayout.class, "mListener");
        refresh.onRefresh();
        Thread.sleep(500);
        Backend.await(() -> rows.getAdapter().getItemCount() == 9);
        FinanceTesting.clickRow(rows, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvestorInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(JSON.parseObject(opened.getStringExtra("investor"), Investor.class).getLevel().contains("天使轮"));
        assertEquals(0, opened.getIntExtra("index", -1));
    }

    @Test
    public void followedInvestorsOpenTheInvestorPage() throws Exception {
        FinanceTesting.signIn(8011, 2);
        Map<String, String> follow = new HashMap<>();
        follow.put("action", "investor_follow");
        follow.put("iuserid", "1003");
        follow.put("cuserid", "8011");
        boolean[] done = {false};
        new IdoipoDataFetcher(IdoipoApplication.getInstance()).idoipo_postRequest("http://api.invest-app.example/api/order",
                follow, new IdoipoDataFetcher.OnIdoipoReqCallBack() {
                    public void onResponse(String response) {
                        done[0] = true;
                    }

                    public void onErrorResponse(com.android.volley.VolleyError error) {
                    }
                });
        Backend.await(() -> done[0]);

        MyCollectsActivity collects = Robolectric.setupActivity(MyCollectsActivity.class);
        RecyclerView rows = (RecyclerView) collects.findViewById(R.id.recycler_list);
        Backend.await(() -> rows.getAdapter().getItemCount() == 2);
        FinanceTesting.clickRow(rows, 0);
        Intent opened = shadowOf(collects).getNextStartedActivity();
        Investor investor = JSON.parseObject(opened.getStringExtra("investor"), Investor.class);
        assertEquals("1003", investor.getUserid());
        assertEquals("1", investor.getFollow());
    }
}

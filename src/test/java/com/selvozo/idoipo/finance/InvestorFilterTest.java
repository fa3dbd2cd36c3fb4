package com.selvozo.idoipo.finance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.investor.FinancingHomeFragment;
import com.selvozo.idoipo.activity.investor.InvestorFilterActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvestorFilterTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    private static RecyclerView grid(InvestorFilterActivity screen, int id) {
        return (RecyclerView) screen.findViewById(id);
    }

    @Test
    public void submittedChoicesFilterTheSearchAndComeBackNextTime() throws Exception {
        FinancingHomeFragment home = new FinancingHomeFragment();
        android.support.v4.app.FragmentActivity host = FinanceTesting.host(home);
        Backend.await(() -> home.getView().findViewById(R.id.recycler_list) != null);
        RecyclerView rows = (RecyclerView) home.getView().findViewById(R.id.recycler_list);
        Backend.await(() -> rows.getAdapter().getItemCount() == 21);
        home.getView().findViewById(R.id.v_filter).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        InvestorFilterActivity screen = Robolectric.buildActivity(InvestorFilterActivity.class, open).setup().get();
        Backend.await(() -> grid(screen, R.id.recycler_list_ranges).getAdapter().getItemCount() == 4);
        assertEquals(4, grid(screen, R.id.recycler_list_levels).getAdapter().getItemCount());
        assertEquals(5, grid(screen, R.id.recycler_list_domains).getAdapter().getItemCount());

        List<String> sent = new ArrayList<>();
        screen.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("filter"));
            }
        }, new IntentFilter("investorFilter"));
        FinanceTesting.clickRow(grid(screen, R.id.recycler_list_levels), 1);   // A轮 (id 2)
        FinanceTesting.clickRow(grid(screen, R.id.recycler_list_domains), 0);  // 互联网 (id 1)
        FinanceTesting.clickRow(grid(screen, R.id.recycler_list_ranges), 1);   // 100-500 万
        screen.findViewById(R.id.v_submit).performClick();
        Backend.await(() -> screen.isFinishing() && !sent.isEmpty());
        JSONObject filter = JSON.parseObject(sent.get(0));
        assertEquals("2", filter.getString("lev"));
        assertEquals("1", filter.getString("area"));
        assertEquals("100", filter.getString("min"));
        assertEquals("500", filter.getString("max"));

        // the list behind runs the filtered search: A轮 + 互联网 + 100-500万 holds two stored investors
        Backend.await(() -> rows.getAdapter().getItemCount() == 3);

        // opened again, the stored options come back with the chosen chips; cancel keeps a cleared choice
        InvestorFilterActivity again = Robolectric.buildActivity(InvestorFilterActivity.class).setup().get();
        Backend.await(() -> grid(again, R.id.recycler_list_levels).getAdapter().getItemCount() == 4);
        FinanceTesting.layout(grid(again, R.id.recycler_list_levels));
        assertTrue(grid(again, R.id.recycler_list_levels).findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertFalse(grid(again, R.id.recycler_list_levels).findViewHolderForAdapterPosition(0).itemView.isSelected());
        again.findViewById(R.id.tv_clear).performClick();
        again.findViewById(R.id.v_cancel).performClick();
        Backend.await(again::isFinishing);
        assertEquals("", AppPrefrence.getInvestorSelectedData(IdoipoApplication.getInstance(), "levels"));
        assertEquals(1, sent.size());
    }
}

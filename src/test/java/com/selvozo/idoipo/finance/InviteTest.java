package com.selvozo.idoipo.finance;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.corp.EditFinancingDemandActivity;
import com.selvozo.idoipo.activity.corp.ViewOrdersActivity;
import com.selvozo.idoipo.activity.investor.InvestorInfoActivity;
import com.selvozo.idoipo.activity.user.CorpAuthApplicationActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps "invite" until the day's quota answer has arrived and the editor opens (or a toast says why not). */
    private static Intent invite(InvestorInfoActivity page) throws Exception {
        Intent[] next = {null};
        Backend.await(() -> {
            page.findViewById(R.id.btn_invite_invest).performClick();
            next[0] = shadowOf(page).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void gatesThenDemandEditorSendsTheOrderUntilTheDailyQuota() throws Exception {
        JSONObject investor = new JSONObject();
        investor.put("userid", "1002");
        investor.put("follow", "0");
        ActivityController<InvestorInfoActivity> controller = Robolectric.buildActivity(InvestorInfoActivity.class,
                new Intent().putExtra("investor", investor.toJSONString())).setup();
        InvestorInfoActivity page = controller.get();

        page.findViewById(R.id.btn_invite_invest).performClick();
        assertEquals(LoginGenenalActivity.class.getName(), started(page));
        FinanceTesting.signIn(8031, 0);
        page.findViewById(R.id.btn_invite_invest).performClick();
        assertEquals("请先申请成为认证企业用户", ShadowToast.getTextOfLatestToast());
        assertEquals(CorpAuthApplicationActivity.class.getName(), started(page));
        FinanceTesting.signIn(8031, 1);
        page.findViewById(R.id.btn_invite_invest).performClick();
        assertEquals("认证审核中，审核通过才能下单", ShadowToast.getTextOfLatestToast());
        assertNull(started(page));

        FinanceTesting.signIn(8031, 2);
        controller.pause().resume();
        Intent edit = invite(page);
        assertEquals(EditFinancingDemandActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1002", edit.getStringExtra("investorId"));

        EditFinancingDemandActivity editor = Robolectric.buildActivity(EditFinancingDemandActivity.class, edit).setup().get();
        ExpandableListView plans = (ExpandableListView) editor.findViewById(R.id.elv_choose_project);
        RecyclerView levels = (RecyclerView) editor.findViewById(R.id.recycler_list_levels);
        RecyclerView ranges = (RecyclerView) editor.findViewById(R.id.recycler_list_ranges);
        RecyclerView granges = (RecyclerView) editor.findViewById(R.id.recycler_list_granges);
        Backend.await(() -> plans.getExpandableListAdapter().getGroupCount() == 2
                && granges.getAdapter().getItemCount() == 4);
        editor.findViewById(R.id.btn_submit).performClick();
        assertEquals("需要提供商业计划书", ShadowToast.getTextOfLatestToast());

        plans.expandGroup(0);
        plans.performItemClick(null, 2, 0);   // group 0's second plan
        FinanceTesting.clickRow(levels, 1);
        FinanceTesting.clickRow(ranges, 1);
        assertEquals("100-500", ((TextView) ranges.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        FinanceTesting.clickRow(granges, 2);
        editor.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> "订单提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ViewOrdersActivity.class.getName(), started(editor));

        // the day's quota is three business plans: two more orders, then the server and the page refuse
        ShadowToast.reset();
        editor.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> ShadowToast.shownToastCount() == 1);
        editor.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        editor.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> "今日递交商业计划书次数已达上限".equals(ShadowToast.getTextOfLatestToast()));
        controller.pause().resume();
        Backend.await(() -> {
            shadowOf(page).clearNextStartedActivities();
            page.findViewById(R.id.btn_invite_invest).performClick();
            return started(page) == null;
        });
        assertEquals("今日递交商业计划书次数已达上限", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests of the company-side financing screens, run against the test backend. The first
 * test drives the investor page's invite button through its gates: signed out, unverified, under
 * review, verified, and then the daily quota. A verified company gets to the demand editor and
 * submits orders until both the server and the page refuse. The other tests cover the company's
 * project list, the financing order list with its paging, progress screen and cancel, and the tag
 * chooser handing its picks back to the company info screen. Each test sets its own current user
 * before opening any screen.
 */
package com.selvozo.idoipo.finance;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.corp.ChooseCorpTagActivity;
import com.selvozo.idoipo.activity.corp.EditFinancingDemandActivity;
import com.selvozo.idoipo.activity.corp.FinancingOrderListFragment;
import com.selvozo.idoipo.activity.corp.FinancingOrderProgressActivity;
import com.selvozo.idoipo.activity.corp.MyProjectsActivity;
import com.selvozo.idoipo.activity.corp.ViewOrdersActivity;
import com.selvozo.idoipo.activity.investor.InvestorInfoActivity;
import com.selvozo.idoipo.activity.user.CorpAuthApplicationActivity;
import com.selvozo.idoipo.activity.user.FillCorpInfoActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.model.finance.FinanceOrder;
import com.selvozo.idoipo.testsupport.Backend;
import com.selvozo.idoipo.user.UserTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CorpPagesTest {
    /**
     * The refusal text is expected twice: as the reply to the last submit, and again on the
     * investor page once it has re-read the quota.
     */
    private static final String QUOTA = "今日递交商业计划书次数已达上限";

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the screens' requests have a backend to answer them.
        Backend.ensureStarted();
    }

    /** Taps invite on the investor page; the name of the screen it opened, or null. */
    private static String invite(InvestorInfoActivity page) {
        // getNextStartedActivity pops the queue. Clearing it first means the read below sees only
        // what this click started, not an intent left behind by an earlier tap.
        shadowOf(page).clearNextStartedActivities();
        page.findViewById(R.id.btn_invite_invest).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // Null means the click started nothing, as when the page only shows a toast for a company
        // under review or over its quota.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void gatesThenDemandEditorSendsTheOrderUntilTheDailyQuota() throws Exception {
        // The page is built from this JSON extra alone. Its userid is the id the editor later
        // receives as investorId.
        String investor = "{\"userid\":\"1002\",\"truename\":\"李华\",\"follow\":\"0\",\"level\":\"A轮\","
                + "\"area\":\"医疗健康\",\"min\":\"100\",\"max\":\"500\",\"video\":\"\"}";   // as the search list hands it over
        ActivityController<InvestorInfoActivity> controller = Robolectric.buildActivity(InvestorInfoActivity.class,
                new Intent().putExtra("investor", investor)).setup();
        InvestorInfoActivity page = controller.get();
        // The same page object is reused, so each gate below is checked only by swapping the
        // current user before the next tap.
        assertEquals(LoginGenenalActivity.class.getName(), invite(page));
        // Status 0 leads to the verification application with a toast. Status 1 starts nothing and
        // explains that review is pending.
        FinanceTesting.signIn(8003, 0);
        assertEquals(CorpAuthApplicationActivity.class.getName(), invite(page));
        assertEquals("请先申请成为认证企业用户", ShadowToast.getTextOfLatestToast());
        FinanceTesting.signIn(8003, 1);
        assertNull(invite(page));
        assertEquals("认证审核中，审核通过才能下单", ShadowToast.getTextOfLatestToast());

        // A real login replaces the stub user, so the page works with the server's own record of
        // this company.
        UserTesting.signIn(UserTesting.login("13800008003", "123456"));   // a seeded verified company
        controller.pause().resume();   // the day's quota is asked again on every resume
        // Each poll taps the button again, and the loop ends at the first tap that opens the
        // editor.
        Backend.await(() -> EditFinancingDemandActivity.class.getName().equals(invite(page)));
        // invite() already popped the intent it saw and kept only the class name, so the button is
        // tapped once more to read the extras.
        page.findViewById(R.id.btn_invite_invest).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals("1002", edit.getStringExtra("investorId"));

        // Built from the page's intent, so the editor carries the investor id checked above.
        EditFinancingDemandActivity editor = Robolectric.buildActivity(EditFinancingDemandActivity.class, edit).setup().get();
        ExpandableListView plans = (ExpandableListView) editor.findViewById(R.id.elv_choose_project);
        RecyclerView levels = (RecyclerView) editor.findViewById(R.id.recycler_list_levels);
        RecyclerView ranges = (RecyclerView) editor.findViewById(R.id.recycler_list_ranges);
        RecyclerView granges = (RecyclerView) editor.findViewById(R.id.recycler_list_granges);
        // Waits for both project groups and all four granges rows before any click. A click made
        // earlier would find no view holder.
        Backend.await(() -> plans.getExpandableListAdapter().getGroupCount() == 2 && granges.getAdapter().getItemCount() == 4);
        // With no plan chosen the submit is refused on the spot, before any request is sent.
        editor.findViewById(R.id.btn_submit).performClick();
        assertEquals("需要提供商业计划书", ShadowToast.getTextOfLatestToast());
        plans.expandGroup(0);
        // With group 0 expanded, flat position 0 is the group header, 1 is its first plan and 2
        // its second.
        plans.performItemClick(null, 2, 0);   // the first project's second plan
        FinanceTesting.clickRow(levels, 1);
        FinanceTesting.clickRow(ranges, 1);
        // The row read here is the one just clicked, and clickRow has already laid it out.
        assertEquals("100-500", FinanceTesting.text(ranges.findViewHolderForAdapterPosition(1).itemView, R.id.text1));
        FinanceTesting.clickRow(granges, 2);
        editor.findViewById(R.id.btn_submit).performClick();
        // Success also sends the editor on to the orders list, checked on the next line.
        Backend.await(() -> "订单提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ViewOrdersActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // three business plans a day: two more orders, then the server and the page refuse
        for (int sent = 1; sent <= 3; sent++) {
            // Clearing the toast count lets each round wait for its own reply, not for a toast
            // left over from the round before.
            ShadowToast.reset();
            editor.findViewById(R.id.btn_submit).performClick();
            Backend.await(() -> ShadowToast.shownToastCount() == 1);
        }
        assertEquals(QUOTA, ShadowToast.getTextOfLatestToast());
        // The quota is only fetched on resume, so this cycle makes the page see the day's count
        // after the refused order.
        controller.pause().resume();
        // Nothing is started once the quota is reached, and the toast below says why.
        Backend.await(() -> invite(page) == null);
        assertEquals(QUOTA, ShadowToast.getTextOfLatestToast());
    }


    /** Rows of a pull-to-refresh list, without its loading header and footer. */
    private static int count(PullToRefreshListView list) {
        // The refreshable view's adapter also counts the loading header and footer. For example,
        // 12 adapter items with one header and one footer give 10 rows.
        ListView view = list.getRefreshableView();
        return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    @Test
    public void myProjectsListTheCompanysProjects() throws Exception {
        UserTesting.signIn(UserTesting.login("13800008001", "123456"));
        MyProjectsActivity screen = Robolectric.setupActivity(MyProjectsActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.list_view);
        // Waits for the first load. The pull-down below must leave exactly the same two rows and
        // not append a second copy.
        Backend.await(() -> count(list) == 2);
        screen.onPullDownToRefresh(list);
        Backend.await(() -> count(list) == 2);
        ListView view = list.getRefreshableView();
        // Headers come first in the adapter, so the first project row sits at the header count.
        View row = view.getAdapter().getView(view.getHeaderViewsCount(), null, view);
        assertEquals("智能仓储机器人", FinanceTesting.text(row, R.id.tv_project_name));
    }

    @Test
    public void financingOrdersPageOpenProgressAndCancel() throws Exception {
        UserTesting.signIn(UserTesting.login("13800008002", "123456"));   // twelve stored orders
        ViewOrdersActivity screen = Robolectric.setupActivity(ViewOrdersActivity.class);
        // Idling the main looper runs the pending fragment transaction, so the lookup below finds
        // the order list fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FinancingOrderListFragment orders = (FinancingOrderListFragment)
                screen.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        PullToRefreshListView list = (PullToRefreshListView) orders.getView().findViewById(R.id.list_view);
        // The first page holds 10 of the 12 stored orders.
        Backend.await(() -> count(list) == 10);
        // pulled down, the old rows go at once: scrolling while the first page reloads reads no order
        ListView view = list.getRefreshableView();
        // scrollListBy only moves laid-out children, so the list is given a size before the reload
        // starts.
        FinanceTesting.layout(list);
        orders.onPullDownToRefresh(list);
        view.scrollListBy(600);
        // Still 10 after the reload: the first page replaces the old rows and is not added to
        // them.
        Backend.await(() -> count(list) == 10);
        orders.onPullUpToRefresh(list);
        // Pulling up adds the second page, and 10 plus 2 gives all 12.
        Backend.await(() -> count(list) == 12);

        // the newest order (12) waits for review: a row tap shows its progress
        view.setSelection(0);
        // Both the wrapper and the inner list are laid out, so the list has child views after the
        // jump to the top.
        FinanceTesting.layout(list);
        FinanceTesting.layout(view);
        // Child index is the header count minus the first visible position. With one header and
        // position 0 visible, the first order row is child 1.
        View row = view.getChildAt(view.getHeaderViewsCount() - view.getFirstVisiblePosition());
        assertEquals("等待审核", FinanceTesting.text(row, R.id.tv_order_status));
        row.findViewById(R.id.v_item_container).performClick();
        Intent progress = shadowOf(screen).getNextStartedActivity();
        assertEquals("12", progress.getStringExtra("orderid"));
        Activity steps = Robolectric.buildActivity(FinancingOrderProgressActivity.class, progress).setup().get();
        // The progress screen loads its steps from the server, so the first step's time appears
        // only after a reply.
        Backend.await(() -> "2025-03-12 09:00:00".equals(FinanceTesting.text(steps.getWindow().getDecorView(), R.id.tv_time_0)));

        // more actions → cancel; the list then reloads from the first page
        row.findViewById(R.id.btn_more_actions).performClick();
        ((ListView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        Backend.await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // Moves the main looper's clock forward one second, so work the page posts with a delay
        // after the cancel gets to run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.await(() -> count(list) == 10
                && "7".equals(((FinanceOrder) view.getAdapter().getItem(view.getHeaderViewsCount())).status));
    }

    @Test
    public void companyTagsComeBackToTheCompanyInfo() throws Exception {
        // Status 2 is the verified company, as the helper documents.
        FinanceTesting.signIn(8004, 2);
        FillCorpInfoActivity info = Robolectric.setupActivity(FillCorpInfoActivity.class);
        info.findViewById(R.id.tv_industry).performClick();
        // The info screen starts the chooser for a result. That request intent is reused below to
        // both build the chooser and deliver its answer.
        Intent open = shadowOf(info).getNextStartedActivityForResult().intent;
        ChooseCorpTagActivity tags = Robolectric.buildActivity(ChooseCorpTagActivity.class, open).setup().get();
        RecyclerView hot = (RecyclerView) tags.findViewById(R.id.list_hot_tags);
        RecyclerView competence = (RecyclerView) tags.findViewById(R.id.list_competence_tags);
        RecyclerView industry = (RecyclerView) tags.findViewById(R.id.list_industry_tags);
        Backend.await(() -> hot.getAdapter().getItemCount() == 3 && competence.getAdapter().getItemCount() == 4
                && industry.getAdapter().getItemCount() == 4);
        tags.findViewById(R.id.btn_submit).performClick();
        // Submitting with no hot tag chosen is refused with a toast and sets no result.
        assertEquals("请您选择热门标签", ShadowToast.getTextOfLatestToast());
        FinanceTesting.clickRow(hot, 0);
        FinanceTesting.clickRow(competence, 1);
        FinanceTesting.clickRow(industry, 2);
        tags.findViewById(R.id.btn_submit).performClick();
        Intent result = shadowOf(tags).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        // The ids come back in list order: the hot tag, then the competence tag, then the industry
        // tag.
        assertEquals("21,32,13", result.getStringExtra("indIds"));
        // Hands the chooser's result to the info screen as the system would on return.
        shadowOf(info).receiveResult(open, Activity.RESULT_OK, result);
        // The info screen shows the chosen tags' names, in the same order as the ids.
        assertEquals("人工智能,团队优秀,先进制造", FinanceTesting.text(info.getWindow().getDecorView(), R.id.tv_industry));
    }
}

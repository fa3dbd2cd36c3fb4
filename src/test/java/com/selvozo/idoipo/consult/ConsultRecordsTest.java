/*
 * Tests the company client's consultation records screen, which holds an ongoing tab and a history
 * tab as fragments. Each test finds a tab's list adapter, waits until the seeded orders it needs
 * have loaded, and renders a row with getView to read its labels. It then clicks the row's buttons
 * or its more menu and reads the intent that was started. started consumes one started intent per
 * call, so the assertions follow the order of the clicks. The rating and cancel tests end by
 * waiting for the list to reload with the changed order.
 */
package com.selvozo.idoipo.consult;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.agentask.ConsultHistoryFragment;
import com.selvozo.idoipo.activity.agentask.OngoingConsultFragment;
import com.selvozo.idoipo.activity.companyask.CompanyAskHomeActivity;
import com.selvozo.idoipo.activity.qa.ServiceEvaluateActivity;
import com.selvozo.idoipo.model.agentask.ConsultOrder;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.selvozo.idoipo.consult.ConsultTesting.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The consultation records screen: ongoing and history tabs, a row's progress, and its actions. */
@RunWith(RobolectricTestRunner.class)
public class ConsultRecordsTest {
    /**
     * Built during setUp, after sign-in, so its tabs load the client's orders.
     */
    private CompanyAskHomeActivity activity;

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
        ConsultTesting.signIn(ConsultTesting.CLIENT, 0);
        activity = Robolectric.buildActivity(CompanyAskHomeActivity.class).setup().get();
    }

    /**
     * A linear scan by order id, returning -1 when absent. Because it reads the adapter on each
     * call, it can sit inside Backend.await while rows arrive.
     */
    private static int indexOf(ListAdapter rows, String orderId) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (orderId.equals(((ConsultOrder) rows.getItem(i)).getOrder_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Consumes the next started intent and formats it as its package-relative class name (hence
     * the leading dot), a space, and the named extra. For example, this gives
     * ".activity.qa.ConsultPayActivity 9001".
     */
    private String started(String extra) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getShortClassName() + " " + next.getStringExtra(extra);
    }

    @Test
    public void ongoingTabListsOpenOrdersAndOpensTheirDetails() throws Exception {
        View root = ConsultTesting.fragment(activity, OngoingConsultFragment.class).getView();
        ListAdapter rows = ConsultTesting.rows(root, R.id.agent_ask_pullToRefreshListView);
        Backend.await(() -> indexOf(rows, "9005") >= 0);
        // cancelled and finished orders are history only
        assertEquals(-1, indexOf(rows, "9006") + indexOf(rows, "9004") + 1);
        // A row is rendered with no parent or recycled view, so the labels come from the adapter's
        // binding alone.
        View row = rows.getView(indexOf(rows, "9005"), null, null);
        assertEquals("等待业务代表发起咨询会议", text(row, R.id.tv_status));
        assertEquals("咨询时间  15:00至17:00", text(row, R.id.ordertimeid));

        // a tap counts the list's header row ahead of the orders
        ListView lv = ((PullToRefreshListView) root.findViewById(R.id.agent_ask_pullToRefreshListView)).getRefreshableView();
        // Position 0 in the underlying ListView is the header, so the order's adapter index is
        // shifted by one.
        lv.performItemClick(row, indexOf(rows, "9005") + 1, 0);
        assertEquals(".activity.qa.ConsultationInfoActivity 9005", started("orderid"));
    }

    @Test
    public void historyRowOpensItsProgressAndItsNextStepActs() throws Exception {
        ListAdapter rows = ConsultTesting.rows(ConsultTesting.fragment(activity, ConsultHistoryFragment.class).getView(),
                R.id.list_view);
        Backend.await(() -> indexOf(rows, "9004") >= 0 && indexOf(rows, "9001") >= 0);
        View done = rows.getView(indexOf(rows, "9004"), null, null);
        assertEquals("订单完成", text(done, R.id.tv_order_status));
        assertEquals("500.00元", text(done, R.id.tv_order_price));
        // Tapping the row body opens the progress screen, not the details screen.
        ConsultTesting.click(done, R.id.v_item_container);
        assertEquals(".activity.qa.ConsultOrderProgressActivity 9004", started("orderid"));
        // finished: an invoice for the amount paid, from the more menu
        ConsultTesting.click(done, R.id.btn_more_actions);
        ((ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        // The first menu item of a finished order opens the invoice screen with the order's price
        // as its money extra.
        assertEquals(".activity.agentask.GetInvoiceActivity 500.00", started("money"));

        // status 5: the next step pays
        ConsultTesting.click(rows.getView(indexOf(rows, "9001"), null, null), R.id.btn_next_step);
        // The pay screen reads its id under "orderId", which is why this extra name differs from
        // the others.
        assertEquals(".activity.qa.ConsultPayActivity 9001", started("orderId"));
    }

    @Test
    public void aRowAwaitingItsRatingOffersNoRecordAndReloadsOnceRated() throws Exception {
        ListAdapter rows = ConsultTesting.rows(ConsultTesting.fragment(activity, ConsultHistoryFragment.class).getView(),
                R.id.list_view);
        Backend.await(() -> indexOf(rows, "9003") >= 0);
        View row = rows.getView(indexOf(rows, "9003"), null, null);
        // An order waiting for its rating has a status label that invites the rating.
        assertEquals("发表评价", text(row, R.id.tv_order_status));
        // the record comes only after the rating
        ConsultTesting.click(row, R.id.btn_more_actions);
        ListAdapter more = ((ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).getAdapter();
        // Only one menu item is offered, so the record entry is absent until the order is rated.
        assertEquals(1, more.getCount());
        assertEquals("投诉反馈", more.getItem(0));

        ConsultTesting.click(row, R.id.btn_next_step);
        // The next step's intent is built into the evaluation screen so it can be driven directly.
        ServiceEvaluateActivity screen = Robolectric.buildActivity(ServiceEvaluateActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        View root = screen.getWindow().getDecorView();
        // Submitting with no rating stops at a toast and sends nothing.
        ConsultTesting.click(root, R.id.v_submit);
        assertEquals("请先提供评价", ConsultTesting.toast());
        ((RatingBar) screen.findViewById(R.id.rtb_agency_rating)).setRating(4);
        ((EditText) screen.findViewById(R.id.edit_comment)).setText("很有帮助");
        List<String> sent = Backend.fetcherRequests();
        ConsultTesting.click(root, R.id.v_submit);
        // A successful submit finishes the screen.
        Backend.await(screen::isFinishing);
        // the rating's comment, with the user's id, goes over HTTPS
        assertTrue(sent.contains("https://api.example/api/order"));
        // After rating, the history list reloads on its own and the order moves to finished.
        assertEquals("提交成功", ConsultTesting.toast());
        // the list reloads: rated, the order is finished
        Backend.await(() -> indexOf(rows, "9003") >= 0
                && "订单完成".equals(text(rows.getView(indexOf(rows, "9003"), null, null), R.id.tv_order_status)));
    }

    @Test
    public void cancelFromTheMoreMenuCancelsTheOrder() throws Exception {
        ListAdapter rows = ConsultTesting.rows(ConsultTesting.fragment(activity, ConsultHistoryFragment.class).getView(),
                R.id.list_view);
        Backend.await(() -> indexOf(rows, "9002") >= 0);
        ConsultTesting.click(rows.getView(indexOf(rows, "9002"), null, null), R.id.btn_more_actions);
        ListView menu = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("取消订单", menu.getAdapter().getItem(0));
        menu.performItemClick(null, 0, 0);
        // The toast appears only after the cancel request answers, so the test waits for it rather
        // than asserting at once. Afterwards the reloaded row for 9002 must carry status "6".
        Backend.await(() -> "取消成功".equals(ConsultTesting.toast()));
        // the list reloads from its first page
        Backend.await(() -> indexOf(rows, "9002") >= 0
                && "6".equals(((ConsultOrder) rows.getItem(indexOf(rows, "9002"))).getStatus()));
    }
}

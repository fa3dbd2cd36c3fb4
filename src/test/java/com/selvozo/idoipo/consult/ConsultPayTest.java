/*
 * Tests the consultation pay screen for order 9001, opened during setUp and waited on until the
 * amount due has loaded. The pay flow under test is as follows: the pay button requires the
 * agreement toggle. It then starts WXPayEntryActivity, and the test builds that activity with the
 * same intent so it can report the faked pay result back. Whatever the pay screen starts next
 * shows the outcome. The pay result is static state in the SDK factory, so tearDown resets it
 * after every test. Coupon choices are fed back as JSON results, and the coupon screen's own
 * combining rules are checked separately.
 */
package com.selvozo.idoipo.consult;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.view.View;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.coupons.SelectCouponsActivity;
import com.selvozo.idoipo.activity.qa.ConsultPayActivity;
import com.selvozo.idoipo.activity.qa.PaidOrderInfoActivity;
import com.selvozo.idoipo.model.coupon.Coupon;
import com.selvozo.idoipo.testsupport.Backend;
import com.selvozo.idoipo.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Paying a consultation: amounts, the agreement, WeChat pay's answer, coupons. */
@RunWith(RobolectricTestRunner.class)
public class ConsultPayTest {
    /**
     * The pay screen built fresh in setUp for each test.
     */
    private ConsultPayActivity pay;

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
        ConsultTesting.signIn(ConsultTesting.CLIENT, 0);
        // order 9001: 2 hours with a consultant at 500 yuan an hour, waiting for payment
        pay = Robolectric.buildActivity(ConsultPayActivity.class,
                new Intent().putExtra("orderId", "9001")).setup().get();
        // The amount due is 2 hours times 500, which is 1000.00. Waiting for it ensures the order
        // has loaded before any test reads the screen.
        Backend.await(() -> "1000.00元".equals(text(R.id.tv_need_amount)));
    }

    @After
    public void tearDown() {
        // Puts back the pay result that the unpaid test depends on, so a test that sets 0 cannot
        // leak a success into the next one.
        WXAPIFactory.setTestPayResult(-1);
    }

    /**
     * Reads a TextView's text from anywhere in the pay screen's window.
     */
    private String text(int id) {
        return ConsultTesting.text(pay.getWindow().getDecorView(), id);
    }

    /** Pays, and hands WeChat's answer on to the entry activity it opens. */
    private Intent payAndAnswer() throws Exception {
        ((ToggleButton) pay.findViewById(R.id.toggle_agree)).setChecked(true);
        // By this point the agreement toggle is on, so the click goes past the agreement check.
        ConsultTesting.click(pay.getWindow().getDecorView(), R.id.btn_do_pay);
        // The next activity is started asynchronously after the pay request, so the test peeks
        // without consuming until it appears.
        Backend.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // This consumes the pay intent, so the getNextStartedActivity call at the end sees only
        // what came after it.
        Intent answer = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry activity with the pay intent delivers the faked WeChat answer to the
        // pay screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        // Runs the work the answer posted to the main thread. Without it, the pay screen would not
        // yet have reacted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returns null when the pay screen starts nothing, which is the unpaid case.
        return shadowOf(pay).getNextStartedActivity();
    }

    @Test
    public void payingNeedsTheAgreementAndUnpaidShowsTheFailure() throws Exception {
        assertEquals("顾问王", text(R.id.tv_agent_name));
        assertEquals("09:00-11:00", text(R.id.tv_time_range));
        // The total is shown with one decimal and a currency sign, unlike the two-decimal amount
        // due.
        assertEquals("¥1000.0", text(R.id.tv_amount));
        // The toggle is still off here, so paying is refused with the agreement toast and nothing
        // is started.
        ConsultTesting.click(pay.getWindow().getDecorView(), R.id.btn_do_pay);
        assertEquals("需要同意 服务协议", ConsultTesting.toast());

        // With the pay result left at -1, nothing is opened, the failure toast shows, and the
        // screen stays open for another try.
        assertEquals(null, payAndAnswer());
        assertEquals("支付失败，请重试！", ConsultTesting.toast());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void paidOpensThePaidOrderScreen() throws Exception {
        // 0 makes the faked payment succeed.
        WXAPIFactory.setTestPayResult(0);
        Intent paid = payAndAnswer();
        assertEquals(PaidOrderInfoActivity.class.getName(), paid.getComponent().getClassName());
        assertTrue(pay.isFinishing());

        // The intent the pay screen sent is reused as is, so the paid screen gets exactly the
        // extras the pay screen put in.
        PaidOrderInfoActivity info = Robolectric.buildActivity(PaidOrderInfoActivity.class, paid).setup().get();
        View root = info.getWindow().getDecorView();
        Backend.await(() -> "1000.00元".equals(ConsultTesting.text(root, R.id.tv_order_price)));
        assertEquals("9001", ConsultTesting.text(root, R.id.tv_order_id));
        assertEquals("2030-03-02 09:00-11:00", ConsultTesting.text(root, R.id.tv_order_day));
        ConsultTesting.click(root, R.id.btn_affirm);
        List<Intent> sent = shadowOf(info.getApplication()).getBroadcastIntents();
        // Only the most recent broadcast is checked, because earlier ones from setup may also be
        // recorded.
        assertEquals("evaluateOk", sent.get(sent.size() - 1).getAction());
        assertTrue(info.isFinishing());
    }

    /** What the coupon screen hands back to the pay screen. */
    private void choose(String coupons) {
        // The coupon screen is never built. receiveResult hands the pay screen a result as if that
        // screen had returned. Each call replaces the earlier choice, so the test expects no
        // leftover effect from a previous choice.
        ConsultTesting.click(pay.getWindow().getDecorView(), R.id.ll_select_coupon);
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("coupons", coupons));
    }

    /**
     * Submits the coupon screen and decodes the JSON it returns. The screen stays open afterwards,
     * so the same screen can be changed and confirmed again.
     */
    private static List<Coupon> confirm(SelectCouponsActivity screen) {
        ConsultTesting.click(screen.getWindow().getDecorView(), R.id.v_submit);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return JSON.parseArray(shadowOf(screen).getResultIntent().getStringExtra("coupons"), Coupon.class);
    }

    @Test
    public void couponsTakeCashOffADiscountOrTheWholeAmount() {
        // cash coupons add up
        choose("[{\"id\":1,\"type\":1,\"num\":50},{\"id\":7,\"type\":1,\"num\":20}]");
        // The two cash coupons sum: 50 + 20 = 70, and 1000 − 70 = 930.
        assertEquals("-70.0", text(R.id.tv_discount));
        assertEquals("¥930.0", text(R.id.tv_amount));
        // a discount coupon of 2 takes two tenths off
        choose("[{\"id\":4,\"type\":3,\"num\":2}]");
        // A type 3 coupon with num 2 takes 2/10 of 1000, which is 200, so 800 remains. The earlier
        // cash coupons no longer count.
        assertEquals("-200.0", text(R.id.tv_discount));
        assertEquals("¥800.0", text(R.id.tv_amount));
        // the first-order coupon makes it free
        choose("[{\"id\":3,\"type\":2,\"num\":0}]");
        // A type 2 coupon ignores num and discounts the full 1000.
        assertEquals("-1000.0", text(R.id.tv_discount));
        assertEquals("¥0.0", text(R.id.tv_amount));
        // no coupon: the full amount again
        choose("[]");
        // An empty array removes every discount.
        assertEquals("¥1000.0", text(R.id.tv_amount));
    }

    @Test
    public void selectingCouponsKeepsOnlyWhatCanBeCombined() throws Exception {
        ConsultTesting.click(pay.getWindow().getDecorView(), R.id.ll_select_coupon);
        Intent select = shadowOf(pay).getNextStartedActivity();
        SelectCouponsActivity screen = Robolectric.buildActivity(SelectCouponsActivity.class, select).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lst_coupons);
        // The five available coupons load asynchronously into the list.
        Backend.await(() -> list.getAdapter().getCount() == 5);
        // Maps each coupon id to its row position, so clicks do not depend on the order the
        // backend returns. The ids used go up to 7, so the array has 8 slots.
        int[] row = new int[8];
        for (int i = 0; i < 5; i++) {
            row[((Coupon) list.getAdapter().getItem(i)).getId()] = i;
        }
        // stackable cash coupons combine; a discount or a non-stackable coupon clears the others
        list.performItemClick(null, row[1], 0);
        list.performItemClick(null, row[7], 0);
        assertEquals(2, confirm(screen).size());
        // Choosing discount coupon 4 drops both cash coupons.
        list.performItemClick(null, row[4], 0);
        List<Coupon> chosen = confirm(screen);
        assertEquals(1, chosen.size());
        assertEquals(3, chosen.get(0).getType());
        // Coupon 2 cannot be combined (its cascade value is 0), so choosing it leaves it alone.
        list.performItemClick(null, row[2], 0);
        chosen = confirm(screen);
        assertEquals(1, chosen.size());
        assertEquals(0, chosen.get(0).getCasecadeInt());
        // a stackable coupon after the free first order replaces it
        list.performItemClick(null, row[3], 0);
        list.performItemClick(null, row[1], 0);
        chosen = confirm(screen);
        assertEquals(1, chosen.size());
        assertEquals(1, chosen.get(0).getId());
    }
}

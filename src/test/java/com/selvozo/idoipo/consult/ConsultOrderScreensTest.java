/*
 * Drives four screens opened from a consultation order against the seeded test backend, each time
 * as the company client. Each test builds an activity with the order id in an intent extra and
 * runs it through setup. Each screen's data arrives asynchronously, so the test waits with
 * Backend.await until a late-filled view has text, and only then asserts what was rendered. The
 * invoice test also checks validation: a submit with empty fields stops at a toast, and a complete
 * submit finishes the activity.
 */
package com.selvozo.idoipo.consult;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.agentask.GetInvoiceActivity;
import com.selvozo.idoipo.activity.qa.ConsultOrderProgressActivity;
import com.selvozo.idoipo.activity.qa.ConsultRecordActivity;
import com.selvozo.idoipo.activity.qa.ConsultationInfoActivity;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.selvozo.idoipo.consult.ConsultTesting.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screens a consultation order's actions open: progress, details, record, invoice. */
@RunWith(RobolectricTestRunner.class)
public class ConsultOrderScreensTest {

    @Before
    public void setUp() throws Exception {
        // The backend must be running and a user signed in before any screen is built, because a
        // screen starts its request during setup.
        Backend.ensureStarted();
        ConsultTesting.signIn(ConsultTesting.CLIENT, 0);
    }

    /**
     * Returns the window's decor view rather than the activity, so findViewById reaches every view
     * in the window. The extra key is passed in because the screens differ in case: "orderid" for
     * most, "orderId" for the record screen.
     */
    private static View open(Class<? extends Activity> screen, String extra, String orderId) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(extra, orderId)).setup().get()
                .getWindow().getDecorView();
    }

    @Test
    public void progressMarksTheStepsReachedAndTheCurrentOne() throws Exception {
        // order 9001 went through four steps: three done, the fourth current
        View root = open(ConsultOrderProgressActivity.class, "orderid", "9001");
        // Step 3 is the last step reached and loads last, so an empty time there means the
        // response has not been applied yet.
        Backend.await(() -> text(root, R.id.tv_time_3).length() > 0);
        // The first step shows its date and time on two lines, while the current step shows them
        // on one.
        assertEquals("2025-01-05\n09:00:00", text(root, R.id.tv_time_0));
        assertEquals("2025-01-05 12:00:00", text(root, R.id.tv_time_3));
        // The current step is the only one painted in this colour; step 2 is done but not current,
        // so it must differ.
        int current = root.getResources().getColor(R.color.system_text_h);
        assertEquals(current, ((TextView) root.findViewById(R.id.tv_status_3)).getCurrentTextColor());
        assertNotEquals(current, ((TextView) root.findViewById(R.id.tv_status_2)).getCurrentTextColor());
        // Step 4 has not been reached, so its time stays empty rather than missing.
        assertEquals("", text(root, R.id.tv_time_4));
    }

    @Test
    public void detailsTabShowsTheBooking() throws Exception {
        View root = open(ConsultationInfoActivity.class, "orderid", "9005");
        // Both parts are checked, because the agent name view may not exist yet when the wait
        // begins and the duration is filled only after loading.
        Backend.await(() -> root.findViewById(R.id.tv_agent_name) != null && text(root, R.id.tv_duration).length() > 0);
        assertEquals("顾问王", text(root, R.id.tv_agent_name));
        assertEquals("2030-03-05", text(root, R.id.tv_order_day));
        assertEquals("15:00-17:00", text(root, R.id.tv_time_range));
        assertEquals("2小时", text(root, R.id.tv_duration));
        // The prepay equals the duration times the hourly rate: 2 hours here gives 1000.00.
        assertEquals("1000.00元", text(root, R.id.tv_prepay));
    }

    @Test
    public void recordOfAFinishedConsultationIsShown() throws Exception {
        // This screen alone reads the id under "orderId" with a capital I.
        WebView web = (WebView) open(ConsultRecordActivity.class, "orderId", "9004").findViewById(R.id.webview_consult_record);
        // The record arrives as HTML handed to loadData, not as a URL, so the shadow's last loaded
        // data is what gets awaited.
        Backend.await(() -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("会议记录"));
    }

    @Test
    public void invoiceChecksEachFieldThenSendsTheRequest() throws Exception {
        GetInvoiceActivity screen = Robolectric.buildActivity(GetInvoiceActivity.class,
                new Intent().putExtra("orderid", "9004").putExtra("money", "500.00")).setup().get();
        View root = screen.getWindow().getDecorView();
        // The "money" extra prefills the amount field unchanged.
        assertEquals("500.00", text(root, R.id.et_money));
        ConsultTesting.click(root, R.id.btn_have_account);
        // With every field empty, the first check to fail is the company name, so only its toast
        // shows and nothing is sent.
        assertEquals("请您填写公司名称", ConsultTesting.toast());
        // The fields and their values are paired by index, so both arrays must keep the same order
        // and length.
        int[] fields = {R.id.et_companyName, R.id.et_name, R.id.et_addr, R.id.et_contact};
        String[] values = {"星河科技有限公司", "张三", "北京市海淀区", "13800001001"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
        ConsultTesting.click(root, R.id.btn_have_account);
        // A successful submit finishes the activity. The test waits for that before reading the
        // toast, so it sees the success message and not the earlier warning.
        Backend.await(screen::isFinishing);
        assertEquals("提交成功", ConsultTesting.toast());
    }
}

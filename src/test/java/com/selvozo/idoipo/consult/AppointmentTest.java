/*
 * Books a consultation end to end against the test backend. The test first stores the consultant's
 * free hours for a day three days ahead through the same request the free-time screen sends. It
 * then signs in as the client and opens the booking screen. There it picks a two-hour duration,
 * finds that day's tab and checks which slots are offered, selects one, and must accept the
 * agreement before the order goes through. Finally it reloads the tab to check that the booked
 * hours are no longer free.
 */
package com.selvozo.idoipo.consult;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.qa.AppointmentActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.qa.AgentTimeState;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import antistatic.spinnerwheel.AbstractWheel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Booking a consultation: a duration, a free slot of the consultant's day, the agreement, the order. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    /**
     * Returns the adapter position of the slot with that time range and status, or -1 if none
     * matches. In this test, status 1 marks an offered slot, 2 a selected one and 0 an unavailable
     * one.
     */
    private static int indexOf(GridView grid, String range, int status) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            AgentTimeState state = (AgentTimeState) grid.getAdapter().getItem(i);
            if (state.getTimeRange().equals(range) && state.getStatus() == status) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void bookingAFreeSlotCreatesTheOrder() throws Exception {
        Backend.ensureStarted();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 3);
        // The day is formatted the same way the tab's date is formatted below, so the right
        // fragment can be matched by string.
        String day3 = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        // the consultant's free time in three days, 09:00 to 12:00, as the free-time screen stores it
        Map<String, String> free = new HashMap<>();
        free.put("action", "status_agency");
        free.put("userid", "" + ConsultTesting.CONSULTANT);
        free.put("day", day3);
        free.put("hour", "09:00,12:00");
        boolean[] stored = new boolean[1];
        new IdoipoDataFetcher(IdoipoApplication.getInstance()).idoipo_postRequest(free, new IdoipoDataFetcher.OnIdoipoReqCallBack() {
            public void onResponse(String s) {
                stored[0] = true;
            }

            public void onErrorResponse(VolleyError e) {
            }
        });
        // The fetcher calls back asynchronously, so the one-element array lets the callback set a
        // flag the wait can read.
        Backend.await(() -> stored[0]);

        ConsultTesting.signIn(ConsultTesting.CLIENT, 0);
        AppointmentActivity screen = Robolectric.buildActivity(AppointmentActivity.class, new Intent()
                .putExtra("agentId", "" + ConsultTesting.CONSULTANT).putExtra("userId", "" + ConsultTesting.CLIENT))
                .setup().get();
        View root = screen.getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(R.id.ll_container).getVisibility());
        // two hours, picked on the duration wheel
        ConsultTesting.click(root, R.id.click_select_duration);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((AbstractWheel) dialog.findViewById(R.id.wheel_durations)).setCurrentItem(1);
        ConsultTesting.click(dialog, R.id.btn_ok);
        assertEquals("2小时", ConsultTesting.text(root, R.id.tv_duration));
        // Lays out the window so the day tabs and their grids are built and attached before the
        // fragments are searched.
        ConsultTesting.layout(root);
        AppointmentActivity.TimeSelectionFragment tab = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppointmentActivity.TimeSelectionFragment && day3.equals(new SimpleDateFormat(
                    "yyyy-MM-dd").format(((AppointmentActivity.TimeSelectionFragment) f).getDate().getTime()))) {
                tab = (AppointmentActivity.TimeSelectionFragment) f;
            }
        }
        View day = tab.getView();
        GridView grid = (GridView) day.findViewById(R.id.grid_time_selection);
        // free within the free time, full outside it
        Backend.await(() -> indexOf(grid, "10:00-12:00", 1) >= 0);
        // Both lookups must give -1, since -1 + -1 + 1 = -1. If either slot were offered, its
        // index would be at least 0 and the sum at least 0.
        assertEquals(-1, indexOf(grid, "10:30-12:30", 1) + indexOf(grid, "08:00-10:00", 1) + 1);
        int slot = indexOf(grid, "09:00-11:00", 1);
        grid.performItemClick(null, slot, 0);
        // Clicking an offered slot changes that item's status in place from 1 to 2.
        assertEquals(2, ((AgentTimeState) grid.getAdapter().getItem(slot)).getStatus());

        ConsultTesting.click(day, R.id.btn_submit);
        // Submitting without the agreement toggle shows a toast and does not finish the screen.
        assertEquals("需要同意服务协议", ConsultTesting.toast());
        ((ToggleButton) root.findViewById(R.id.toggle_agree)).setChecked(true);
        ConsultTesting.click(day, R.id.btn_submit);
        Backend.await(screen::isFinishing);
        Intent orders = shadowOf(screen).getNextStartedActivity();
        // The short class name and the initView extra are joined so one assertion checks both the
        // orders screen and its first view.
        assertEquals(".activity.corp.ViewOrdersActivity 1",
                orders.getComponent().getShortClassName() + " " + orders.getIntExtra("initView", 0));
        // the booked hours are no longer free
        tab.refreshSlots();
        // 10:00-12:00 overlaps the booked 09:00-11:00, so after the refresh it is listed with
        // status 0.
        Backend.await(() -> indexOf(grid, "10:00-12:00", 0) >= 0);
        assertEquals(-1, indexOf(grid, "09:00-11:00", 1));
    }
}

/*
 * Opens the my-coupons screen as the company client and checks that its three tab fragments split
 * one seeded coupon set. Available has five coupons, while used and expired have one each. Only
 * the available tab is awaited, and the other two are asserted right after it, so they are
 * expected to be filled by then. Rows for discount coupons are rendered to check the name,
 * percentage and date range they show.
 */
package com.selvozo.idoipo.consult;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.coupons.AvailableCouponsFragment;
import com.selvozo.idoipo.activity.coupons.MyCouponsActivity;
import com.selvozo.idoipo.activity.coupons.OutdatedCouponsFragment;
import com.selvozo.idoipo.activity.coupons.UsedCouponsFragment;
import com.selvozo.idoipo.model.coupon.Coupon;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** My coupons: the available, used and expired tabs from one coupon list. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
        ConsultTesting.signIn(ConsultTesting.CLIENT, 0);
    }

    /**
     * Every tab uses the same list id inside its own fragment view.
     */
    private static ListView list(Fragment tab) {
        return (ListView) tab.getView().findViewById(R.id.lst_coupons);
    }

    @Test
    public void eachTabShowsItsCoupons() throws Exception {
        MyCouponsActivity screen = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        // All three tabs must exist right after setup, because fragment returns null for an absent
        // tab and list would then fail.
        ListView available = list(ConsultTesting.fragment(screen, AvailableCouponsFragment.class));
        ListView used = list(ConsultTesting.fragment(screen, UsedCouponsFragment.class));
        ListView expired = list(ConsultTesting.fragment(screen, OutdatedCouponsFragment.class));
        // The other tabs are read without waiting, so they are taken to be filled together with
        // this one.
        Backend.await(() -> available.getAdapter().getCount() == 5);
        assertEquals(1, used.getAdapter().getCount());
        assertEquals(1, expired.getAdapter().getCount());
        assertEquals("过期代金券", ((Coupon) expired.getAdapter().getItem(0)).getTitle());

        for (int i = 0; i < 5; i++) {
            // Only type 3 (discount) rows are checked, so the loop passes even if no such coupon
            // is present.
            if (((Coupon) available.getAdapter().getItem(i)).getType() == 3) {
                View row = available.getAdapter().getView(i, null, available);
                assertEquals("折扣券", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
                // A discount value is shown as a percentage with one decimal.
                assertEquals("20.0%", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
                assertEquals("2025-01-01至2099-12-31", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
            }
        }
    }
}

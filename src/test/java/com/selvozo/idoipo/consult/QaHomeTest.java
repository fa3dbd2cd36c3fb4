/*
 * Hosts the consultation home fragments in a bare FragmentActivity and checks what each role sees.
 * host saves the role preference before adding the fragment, so the fragment is created with the
 * role already stored. Child fragments are then found by container id after asynchronous loading.
 * A company user gets the consultant list. A consultant gets a status page with a pause button and
 * the ongoing orders list. The status page's button leads to registration or sign-in depending on
 * the user's status. Each test signs in on its own, because setUp only starts the backend.
 */
package com.selvozo.idoipo.consult;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.agent.AgentHomeFragment;
import com.selvozo.idoipo.activity.agentask.OngoingConsultFragment;
import com.selvozo.idoipo.activity.qa.OrderListFragment;
import com.selvozo.idoipo.activity.qa.QaHomeFragment;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.selvozo.idoipo.consult.ConsultTesting.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The 咨询 tab: consultants for a company, the consultant's own status page and orders for a consultant. */
@RunWith(RobolectricTestRunner.class)
public class QaHomeTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    /**
     * Looks up whichever child fragment currently fills the container, or null if none does.
     */
    private static Fragment child(Fragment parent, int container) {
        return parent.getChildFragmentManager().findFragmentById(container);
    }

    /**
     * commitNow adds the fragment synchronously, so its view exists when host returns.
     */
    private static FragmentActivity host(Fragment fragment, int role) {
        AppPrefrence.saveRoleType(IdoipoApplication.getInstance(), role);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static String started(FragmentActivity activity) {
        // Consumes the next started intent and gives its package-relative class name.
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void companyUserSeesTheConsultants() throws Exception {
        ConsultTesting.signIn(ConsultTesting.CLIENT, 0);
        QaHomeFragment home = new QaHomeFragment();
        host(home, 0);
        // For a company user, the frame container ends up holding the consultant list.
        Backend.await(() -> child(home, R.id.frame_container) instanceof AgentHomeFragment);
    }

    @Test
    public void consultantTakingOrdersSeesThemAndCanPause() throws Exception {
        ConsultTesting.signIn(ConsultTesting.CONSULTANT, 1);
        // the push service's token, as the start path leaves it
        IdoipoApplication.getInstance().setPushToken("push-2001");
        QaHomeFragment home = new QaHomeFragment();
        FragmentActivity activity = host(home, 1);
        // A consultant gets two children: the status page in the frame container and the ongoing
        // orders below it.
        Backend.await(() -> child(home, R.id.fragment_container) instanceof OngoingConsultFragment);
        View page = child(home, R.id.frame_container).getView();
        // Status 2, as set by signIn, means the consultant is taking orders, so the button offers
        // to pause.
        assertEquals("接单中 暂停接单", text(page, R.id.tv_status) + " " + text(page, R.id.btn_action));
        // the consultant's ongoing orders, with the consultant's labels
        ListAdapter rows = ConsultTesting.rows(child(home, R.id.fragment_container).getView(),
                R.id.agent_ask_pullToRefreshListView);
        Backend.await(() -> rows.getCount() > 0);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            // Every row's status label is joined with a semicolon, so the check finds one whole
            // label and not part of a longer one.
            labels.append(text(rows.getView(i, null, null), R.id.tv_status)).append(';');
        }
        assertTrue(labels.toString().contains("等待企业付款;"));

        // The pause goes through the backend, so the new status is awaited.
        ConsultTesting.click(page, R.id.btn_action);
        Backend.await(() -> "接单已关闭".equals(text(page, R.id.tv_status)));
        assertEquals("我要接单", text(page, R.id.btn_action));
        // paused: the button opens the free-time screen
        ConsultTesting.click(page, R.id.btn_action);
        assertEquals(".activity.agent.AgentIdleTimeActivity", started(activity));
    }

    @Test
    public void statusButtonLeadsToRegistrationOrSignIn() throws Exception {
        UserInfo user = ConsultTesting.signIn(ConsultTesting.CONSULTANT, 1);
        // Status 0 means not yet registered. The page reads it when created, since host runs after
        // this change.
        user.setStatus(0);
        OrderListFragment page = new OrderListFragment();
        FragmentActivity activity = host(page, 1);
        // The page's view is read straight after host, with no wait, so this label is set during
        // creation.
        assertEquals("未入驻 申请入驻", text(page.getView(), R.id.tv_status) + " " + text(page.getView(), R.id.btn_action));
        ConsultTesting.click(page.getView(), R.id.btn_action);
        // Before registration, the button opens the registration screen.
        assertEquals(".activity.agent.AgentAuthInfoActivity", started(activity));
        // turned down: apply again
        user.setStatus(3);
        // Status 3 is changed on the live user without rebuilding the page, and the click still
        // opens registration.
        ConsultTesting.click(page.getView(), R.id.btn_action);
        assertEquals(".activity.agent.AgentAuthInfoActivity", started(activity));
        // signed out, the page opens anew and its button leads to sign-in
        IdoipoApplication.getInstance().setCurrentUser(null);
        // A new page is built because the existing one was created for a signed-in user.
        page = new OrderListFragment();
        activity = host(page, 1);
        ConsultTesting.click(page.getView(), R.id.btn_action);
        assertEquals(".activity.user.register_login.LoginGenenalActivity", started(activity));
    }
}

/*
 * Tests of AgentDetailActivity, a consultant's profile, as seen by a guest, by signed-in companies
 * in different certification states, and by the consultant on their own page. open() starts the
 * page from the userid, isbusy and c_uid extras and waits for the two header rows of its list;
 * follow() checks the next started intent and builds that activity from it. The third argument of
 * AgentsTesting.signIn decides the booking outcome: 1 gives a review-pending toast, 0 sends the
 * user to company certification, and 2 is shown the real name and certificate.
 */
package com.selvozo.idoipo.agents;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.agent.AgentCertActivity;
import com.selvozo.idoipo.activity.agent.AgentDetailActivity;
import com.selvozo.idoipo.activity.agent.AgentTypeDesActivity;
import com.selvozo.idoipo.activity.agent.ConsultExplainActivity;
import com.selvozo.idoipo.activity.qa.AppointmentActivity;
import com.selvozo.idoipo.activity.user.CorpAuthApplicationActivity;
import com.selvozo.idoipo.activity.user.register_login.EditUserInfoActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.agentdetail.AgentDetailAdapter;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.agentDetail.AgentDetail_Common;
import com.selvozo.idoipo.testsupport.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.selvozo.idoipo.agents.AgentsTesting.started;
import static com.selvozo.idoipo.agents.AgentsTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsultantPageTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    /**
     * c_uid carries the current user id, so the page can tell a visitor from the owner. Two
     * adapter items are the header rows that come before any comments. The list is laid out so
     * that its rows can be read.
     */
    private static AgentDetailActivity open(String userid, String isbusy) throws Exception {
        Intent intent = new Intent(IdoipoApplication.getInstance(), AgentDetailActivity.class)
                .putExtra("userid", userid).putExtra("isbusy", isbusy)
                .putExtra("c_uid", IdoipoApplication.getInstance().getCurrentUserIdStr());
        AgentDetailActivity page = Robolectric.buildActivity(AgentDetailActivity.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.agentDetailListView);
        Backend.await(() -> list.getAdapter().getCount() == 2);
        AgentsTesting.layout(list);
        return page;
    }

    /**
     * Fails unless the next started activity is of the given type, then builds that activity from
     * the same intent, extras included.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void guestSeesTheProfileAndBooksAfterSigningIn() throws Exception {
        AgentDetailActivity page = open("2004", "0");
        View root = page.findViewById(android.R.id.content);
        assertEquals("顾问刘", text(root, R.id.nameId));
        assertEquals("IPO   债券融资", text(root, R.id.areaid));
        // A guest sees the info tip but not the edit link.
        assertEquals(View.VISIBLE, page.findViewById(R.id.infotipid).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.tv_edit_user).getVisibility());

        page.findViewById(R.id.yuyueid).performClick();
        // As a guest, booking opens login for a result instead of booking.
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginGenenalActivity.class.getName(), login.intent.getComponent().getClassName());
        // signed in there as a verified company, the booking goes on for that user
        LoginGenenalActivity screen = Robolectric.buildActivity(LoginGenenalActivity.class, login.intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_account)).setText("13800001001");
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("123456");
        screen.findViewById(R.id.btn_login).performClick();
        Backend.await(screen::isFinishing);
        // The login screen's result code is handed back to the page, which then continues to the
        // booking. The booking intent carries the agent id and the id of the user who just signed
        // in, 1001.
        shadowOf(page).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);
        Intent booking = shadowOf(page).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("2004", booking.getStringExtra("agentId"));
        assertEquals("1001", booking.getStringExtra("userId"));
    }

    /** A profile with several comments scrolled down and back to the top shows its info row again. */
    @Test
    public void profileWithCommentsScrollsBackToTheTop() throws Exception {
        AgentDetailActivity page = open("2004", "0");
        ListView list = (ListView) page.findViewById(R.id.agentDetailListView);
        List<Object> rows = new ArrayList<>();
        // Keeps the two header items loaded from the backend and appends 12 comment rows;
        // SupportNonPublicField lets fastjson fill fields that are not public.
        rows.add(list.getAdapter().getItem(0));
        rows.add(list.getAdapter().getItem(1));
        for (int i = 0; i < 12; i++) {
            rows.add(JSON.parseObject("{level:1,nickname:'王总',content:'讲得很清楚',time:'2024-05-01'}",
                    AgentDetail_Common.class, Feature.SupportNonPublicField));
        }
        list.setAdapter(new AgentDetailAdapter(page.getLayoutInflater(), rows, 1, page));
        AgentsTesting.layout(list);
        // Twenty steps of 200 down and then twenty of 200 up cancel out, so the first child must
        // be the info row with the nickname again.
        for (int dy : new int[]{200, -200}) {
            for (int i = 0; i < 20; i++) {
                list.scrollListBy(dy);
            }
        }
        assertEquals("顾问刘", text(list.getChildAt(0), R.id.nameId));
    }

    @Test
    public void bookingRulesAndTheOwnPage() throws Exception {
        AgentsTesting.signIn(1001, 0, 1);
        AgentDetailActivity page = open("2004", "0");
        page.findViewById(R.id.yuyueid).performClick();
        // Certification under review blocks ordering with a toast.
        assertEquals("认证审核中，审核通过才能下单", ShadowToast.getTextOfLatestToast());
        AgentsTesting.signIn(1001, 0, 0);
        page.findViewById(R.id.yuyueid).performClick();
        assertEquals("请先到个人主页进行认证", ShadowToast.getTextOfLatestToast());
        // With no certification, the user gets a toast and is sent to CorpAuthApplicationActivity.
        assertEquals(CorpAuthApplicationActivity.class.getName(), started(page));

        // An isbusy extra of "1" disables the booking button and changes its label.
        Button busy = (Button) open("2002", "1").findViewById(R.id.yuyueid);
        assertFalse(busy.isEnabled());
        assertEquals("日程已满", busy.getText().toString());

        // a consultant's own page offers profile editing
        AgentsTesting.signIn(2004, 1, 2);
        // A null isbusy is passed on the consultant's own page, where the signed-in id 2004
        // matches userid.
        page = open("2004", null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_edit_user).getVisibility());
        page.findViewById(R.id.tv_edit_user).performClick();
        assertEquals(EditUserInfoActivity.class.getName(), started(page));
    }

    @Test
    public void signedInSeesTheCertificateAndTheTypesExplained() throws Exception {
        AgentsTesting.signIn(1001, 0, 2);
        AgentDetailActivity page = open("2004", "0");
        View root = page.findViewById(android.R.id.content);
        // A signed-in certified user sees the real name rather than the nickname, and the
        // certificate number.
        assertEquals("刘静", text(root, R.id.nameId));
        assertEquals("证书编号：S1062004", text(root, R.id.zhengshuid));

        page.findViewById(R.id.certurlid).performClick();
        WebView web = (WebView) follow(page, AgentCertActivity.class).findViewById(R.id.webview);
        // The certificate page loads an address that ends in the consultant's id, 2004.
        assertEquals("http://www.app-host.example/agent_cert/2004", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.agencyTypeId).performClick();
        AgentTypeDesActivity types = follow(page, AgentTypeDesActivity.class);
        assertEquals("介绍", text(types.findViewById(android.R.id.content), R.id.tv_toolbar_title));
        // The type explanation list holds exactly one entry.
        assertEquals(1, ((ListView) types.findViewById(R.id.list_agent_type_des)).getAdapter().getCount());
        assertEquals("我要怎么做", text(Robolectric.setupActivity(ConsultExplainActivity.class)
                .findViewById(android.R.id.content), R.id.tv_toolbar_title));
    }
}

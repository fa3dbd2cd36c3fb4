package com.selvozo.idoipo.finance;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.home.HomeFragment;
import com.selvozo.idoipo.activity.investor.FinancingHomeFragment;
import com.selvozo.idoipo.activity.ssb.AboutSsbActivity;
import com.selvozo.idoipo.activity.ssb.AgentCertFragment;
import com.selvozo.idoipo.activity.ssb.ConfidentialActivity;
import com.selvozo.idoipo.activity.ssb.ServiceFlowActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanyPagesTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    private static String fetch(String url) throws Exception {
        String[] body = {null};
        new IdoipoDataFetcher(IdoipoApplication.getInstance()).getData(url, new IdoipoDataFetcher.OnIdoipoReqCallBack() {
            public void onResponse(String response) {
                body[0] = response;
            }

            public void onErrorResponse(com.android.volley.VolleyError error) {
                body[0] = "";
            }
        });
        Backend.await(() -> body[0] != null);
        return body[0];
    }

    @Test
    public void webTabSendsGuestsToSignInThenShowsTheirPageAndTheLottery() throws Exception {
        AgentCertFragment tab = new AgentCertFragment();
        android.support.v4.app.FragmentActivity host = FinanceTesting.host(tab);
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginGenenalActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("loginToProceed", false));
        WebView web = (WebView) tab.getView().findViewById(R.id.webview);
        assertNull(shadowOf(web).getLastLoadedUrl());

        // signed in, the app comes back through the home tab, which re-arms the web tab
        FinanceTesting.signIn(8041, 2);
        FinanceTesting.host(new HomeFragment());
        AgentCertFragment again = new AgentCertFragment();
        FinanceTesting.host(again);
        WebView page = (WebView) again.getView().findViewById(R.id.webview);
        String url = "http://www.app-host.example/tv_app_v2?mobile=13800008041";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(fetch(url).contains("13800008041"));

        String lottery = "http://www.app-host.example/tv_app_v2/choujiang?mobile=13800008041";
        assertTrue(fetch(url).contains(lottery));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, lottery);
        TextView title = (TextView) again.getView().findViewById(R.id.tv_toolbar_title);
        assertEquals("参与抽奖", title.getText().toString());
        assertTrue(shadowOf(IdoipoApplication.getInstance()).getBroadcastIntents().stream()
                .anyMatch(i -> "showTabhost".equals(i.getAction())));
        again.getView().findViewById(R.id.ibtn_back).performClick();
        assertEquals("烈火真金", title.getText().toString());
    }

    @Test
    public void aboutAndConfidentialityShowTheirTextPages() throws Exception {
        AboutSsbActivity about = Robolectric.setupActivity(AboutSsbActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_versionNo)).getText().toString().startsWith("v "));
        WebView aboutText = (WebView) about.findViewById(R.id.webView);
        Backend.await(() -> shadowOf(aboutText).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(aboutText).getLastLoadDataWithBaseURL().data.contains("<body><p>星河是一家"));
        ViewPager slides = (ViewPager) about.findViewById(R.id.viewPager);
        assertEquals(5, slides.getAdapter().getCount());

        ConfidentialActivity confidential = Robolectric.setupActivity(ConfidentialActivity.class);
        WebView text = (WebView) confidential.findViewById(R.id.webView);
        Backend.await(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("严格保密"));
    }

    @Test
    public void serviceFlowHasItsTwoPages() {
        ServiceFlowActivity flow = Robolectric.setupActivity(ServiceFlowActivity.class);
        ViewPager pager = (ViewPager) flow.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("融资服务流程", pager.getAdapter().getPageTitle(0));
        assertEquals("咨询服务流程", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void homeSlideshowShowsTheStoredImagesAndAdvances() throws Exception {
        FinancingHomeFragment home = new FinancingHomeFragment();
        FinanceTesting.host(home);
        ViewPager slides = (ViewPager) home.getView().findViewById(R.id.viewPager);
        Backend.await(() -> slides.getAdapter().getCount() == 3);
        assertEquals(3, ((ViewGroup) home.getView().findViewById(R.id.dotLayout)).getChildCount());
        // the view advances by itself every five seconds
        Backend.await(() -> slides.getCurrentItem() == 1);
    }
}

/*
 * Tests the company pages against the seeded backend. These are the web tab, which needs a
 * signed-in user; the about, confidentiality and service-flow screens; and the financing home
 * slideshow. Fragments are hosted through FinanceTesting.host, and screens are built with
 * Robolectric's setupActivity. Web content is read from the shadow of each WebView: the URL it
 * loaded, or the HTML handed to loadDataWithBaseURL. fetch opens the page's address directly to
 * check the page itself.
 */
package com.selvozo.idoipo.finance;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.home.HomeFragment;
import com.selvozo.idoipo.activity.investor.FinancingHomeFragment;
import com.selvozo.idoipo.activity.ssb.AboutSsbActivity;
import com.selvozo.idoipo.activity.ssb.AgentCertFragment;
import com.selvozo.idoipo.activity.ssb.ConfidentialActivity;
import com.selvozo.idoipo.activity.ssb.ServiceFlowActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test begins after setUp starts the backend; nobody is signed in until a test calls signIn.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyPagesTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    /** The HTML a web view would get for this address. */
    private static String fetch(String url) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response as one string.
        return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private static String shown(WebView web) throws Exception {
        // Waits until the screen has handed the web view its HTML, since the content loads
        // asynchronously.
        Backend.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void webTabSendsGuestsToSignInThenShowsTheirPageAndTheLottery() throws Exception {
        AgentCertFragment tab = new AgentCertFragment();
        // A guest is sent to sign-in as soon as the tab is hosted. The loginToProceed extra marks
        // that the user should come back afterwards.
        Intent login = shadowOf(FinanceTesting.host(tab)).getNextStartedActivity();
        assertEquals(LoginGenenalActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("loginToProceed", false));
        // No page is loaded for a guest.
        assertNull(shadowOf((WebView) tab.getView().findViewById(R.id.webview)).getLastLoadedUrl());

        // signed in, the app comes back through the home tab, which re-arms the web tab
        FinanceTesting.signIn(8041, 2);
        // The home tab must be hosted first, after sign-in and before the new web tab, because it
        // re-arms the web tab.
        FinanceTesting.host(new HomeFragment());
        AgentCertFragment again = new AgentCertFragment();
        FinanceTesting.host(again);
        View view = again.getView();
        WebView page = (WebView) view.findViewById(R.id.webview);
        // The page address carries the signed-in user's mobile number as a query parameter.
        String url = "https://www.app-host.example/tv_app_v2?mobile=13800008041";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        String lottery = "https://www.app-host.example/tv_app_v2/choujiang?mobile=13800008041";
        // The served page must show that number and link to the lottery page for the same number.
        assertTrue(fetch(url).contains("<p id=\"mobile\">13800008041</p>") && fetch(url).contains(lottery));

        // Calls the web view's client directly, as a tapped lottery link would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, lottery);
        assertEquals("参与抽奖", FinanceTesting.text(view, R.id.tv_toolbar_title));
        // Opening the lottery page broadcasts showTabhost.
        assertTrue(shadowOf(again.getActivity().getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "showTabhost".equals(i.getAction())));
        view.findViewById(R.id.ibtn_back).performClick();
        // The back button leaves the lottery page and restores the tab's own title.
        assertEquals("烈火真金", FinanceTesting.text(view, R.id.tv_toolbar_title));
    }

    @Test
    public void aboutConfidentialityAndServiceFlowPages() throws Exception {
        AboutSsbActivity about = Robolectric.setupActivity(AboutSsbActivity.class);
        // The toolbar title is empty, so only the layout's own views show a heading.
        assertEquals("", ((Toolbar) about.findViewById(R.id.toolbar)).getTitle().toString());
        // The version label begins with "v " and a space, and the rest is not fixed by the test.
        assertTrue(FinanceTesting.text(about.getWindow().getDecorView(), R.id.tv_versionNo).startsWith("v "));
        assertTrue(shown((WebView) about.findViewById(R.id.webView)).contains("<body><p>星河是一家"));
        // The about screen's pager holds five pages.
        assertEquals(5, ((ViewPager) about.findViewById(R.id.viewPager)).getAdapter().getCount());

        ConfidentialActivity confidential = Robolectric.setupActivity(ConfidentialActivity.class);
        assertTrue(shown((WebView) confidential.findViewById(R.id.webView)).contains("严格保密"));

        ServiceFlowActivity flow = Robolectric.setupActivity(ServiceFlowActivity.class);
        ViewPager pager = (ViewPager) flow.findViewById(R.id.viewpager);
        // The service-flow pager has two titled pages, for financing and then for consultation.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("融资服务流程", pager.getAdapter().getPageTitle(0));
        assertEquals("咨询服务流程", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void homeSlideshowShowsTheStoredImagesAndAdvances() throws Exception {
        FinancingHomeFragment home = new FinancingHomeFragment();
        FinanceTesting.host(home);
        ViewPager slides = (ViewPager) home.getView().findViewById(R.id.viewPager);
        // The slideshow shows the three stored images, with one indicator dot per slide.
        Backend.await(() -> slides.getAdapter().getCount() == 3);
        assertEquals(3, ((ViewGroup) home.getView().findViewById(R.id.dotLayout)).getChildCount());
        ImageView first = (ImageView) slides.getChildAt(0);
        // The first slide starts with the placeholder image, and the wait ends once a stored image
        // has replaced it.
        Backend.await(() -> shadowOf(first.getDrawable()).getCreatedFromResId() != R.mipmap.avator_agent_male);   // loaded
        // No swipe is made, so reaching slide 1 shows the pager advanced by itself.
        Backend.await(() -> slides.getCurrentItem() == 1);   // it advances by itself every five seconds
    }
}

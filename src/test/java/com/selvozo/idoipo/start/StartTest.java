/*
 * Robolectric tests for start-up and the home tabs. They cover the splash's one-second hop to the
 * guide or the tab screen, the guide pages, tab titles, badge and back-key prompt, and the tab-bar
 * broadcasts. They also check the 我的 tab's role-based home, the 烈火真金 web page after sign-in, and
 * slideshow timers stopping with their screens. launch() and signIn() are the shared steps: signIn
 * logs in through the real backend and stores the token and user, after which HomeTabActivity
 * loads the profile on its own. The RealTabHost shadows let the framework TabHost place indicator
 * views in the TabWidget that these tests read.
 */
package com.selvozo.idoipo.start;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.HomeTabActivity;
import com.selvozo.idoipo.activity.IdoipoSplashActivity;
import com.selvozo.idoipo.activity.ssb.AboutSsbActivity;
import com.selvozo.idoipo.activity.user.CorpHomeFragment;
import com.selvozo.idoipo.activity.user.MyHomeFragment;
import com.selvozo.idoipo.activity.user.UserHomeFragment;
import com.selvozo.idoipo.activity.user.VisitorHomeFragment;
import com.selvozo.idoipo.activity.user.register_login.FirstLaunchActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.activity.user.register_login.RegisterActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.testsupport.Backend;
import com.selvozo.idoipo.testsupport.RealTabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class StartTest {

    // The application instance for the current test, taken in setUp once the backend is up.
    private IdoipoApplication app;

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
        app = IdoipoApplication.getInstance();
    }

    /** Opens the launcher, lets its 1 s delay pass, and returns where it went. */
    private static Intent launch() {
        IdoipoSplashActivity splash = Robolectric.buildActivity(IdoipoSplashActivity.class).setup().get();
        // The clock text must already be filled after setup, before any time passes.
        assertFalse(((TextView) splash.findViewById(R.id.tv_time)).getText().toString().isEmpty());
        // Advancing the paused main looper by one second runs the splash's delayed step, which
        // finishes the splash and starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static Fragment myHome(HomeTabActivity home) {
        // The 我的 tab fragment is found by its tag, which is its title; the role-specific home
        // lives in its child manager under my_home_content.
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("我的");
        // The cast needs the 我的 tab to have been created, so callers select tab 3 before calling
        // this.
        return ((MyHomeFragment) tab).getChildFragmentManager().findFragmentById(R.id.my_home_content);
    }

    private static FragmentTabHost tabHost(HomeTabActivity home) {
        // The tab host uses the framework id android.R.id.tabhost, not an app id.
        return (FragmentTabHost) home.findViewById(android.R.id.tabhost);
    }

    @Test
    public void firstLaunchShowsTheGuideThenRegistrationAndLaterLaunchesTheHomeTabs() {
        // Fresh preferences for the test make this a first launch.
        Intent next = launch();
        assertEquals(FirstLaunchActivity.class.getName(), next.getComponent().getClassName());

        FirstLaunchActivity guide = Robolectric.buildActivity(FirstLaunchActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager_introduction);
        View start = guide.findViewById(R.id.btn_start);
        // Three guide pages; the start button stays invisible until the last page, index 2, is
        // selected.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // A second launch in the same test no longer counts as first, and goes to the home tabs.
        assertEquals(HomeTabActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void guestHomeHasFourTabsBadgeAndBackToExitPrompt() throws Exception {
        // Setting the first-launch preference lets launch() go straight to the home tabs; its
        // intent then builds the real HomeTabActivity.
        AppPrefrence.setFirstTime(app, 1);
        Intent next = launch();
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class, next).setup().get();
        TabWidget tabs = tabHost(home).getTabWidget();
        // Guest titles in tab order; a signed-in role can change the first one, as the sign-in
        // test below shows.
        String[] titles = {"融资", "咨询", "烈火真金", "我的"};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.textview)).getText());
        }
        // push registration hands over a device token
        Backend.await(() -> app.getPushToken() != null);

        // a support-chat message lights the badge on "我的"; opening the tab clears it
        View badge = tabs.getChildTabViewAt(3).findViewById(R.id.tipsview);
        // The broadcast is delivered through the looper, so it is idled before the badge is
        // checked; switching to tab 3 and idling likewise clears the badge.
        home.sendBroadcast(new Intent("click_msg").putExtra("hxmsg", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        tabHost(home).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());
        assertTrue(myHome(home) instanceof VisitorHomeFragment);

        // the first back press only warns (the second one ends the process)
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The prompt is read from the latest toast, and one press leaves the activity running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    /** "toggleTabhost" hides only the tab bar, the page stays; "showTabhost" brings the bar back. */
    @Test
    public void toggleHidesOnlyTheTabBar() {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        TabWidget bar = tabHost(home).getTabWidget();
        // isShown checks the view and all its ancestors, so the page container still being shown
        // proves that only the bar was hidden.
        home.sendBroadcast(new Intent("toggleTabhost"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(bar.isShown());
        assertTrue(home.findViewById(R.id.realtabcontent).isShown());
        home.sendBroadcast(new Intent("showTabhost"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.isShown());
    }

    /** Signs in through the backend as the sign-in screen does: the session token is kept, the user set. */
    private void signIn(String mobile) throws Exception {
        // The same login parameters as the sign-in screen: action login, type "1", the mobile as
        // value and the seeded password.
        Map<String, String> params = new HashMap<>();
        params.put("action", "login");
        params.put("type", "1");
        params.put("value", mobile);
        params.put("password", "123456");
        // An error stores an empty reply so the wait still ends.
        final String[] reply = new String[1];
        new IdoipoDataFetcher(app).idoipo_postRequest(params, new IdoipoDataFetcher.OnIdoipoReqCallBack() {
            @Override
            public void onResponse(String response) {
                reply[0] = response;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                reply[0] = "";
            }
        });
        Backend.await(() -> reply[0] != null);
        JSONObject json = JSON.parseObject(reply[0]);
        // Only the token, id and type are kept; the nickname stays unset until the home screen
        // fetches the profile, which the next test waits for.
        AppPrefrence.saveToken(app, json.getString("token"));
        UserInfo user = new UserInfo();
        user.setUserid(json.getIntValue("userid"));
        user.setType(json.getIntValue("type"));
        app.setCurrentUser(user);
    }

    @Test
    public void signedInStartFetchesTheProfileAndShowsTheRolesHome() throws Exception {
        signIn("13800001003");
        ActivityController<HomeTabActivity> controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();

        // The nickname appears only after HomeTabActivity has fetched the profile with the saved
        // token.
        Backend.await(() -> "投行顾问陈".equals(app.getCurrentUser().getNickname()));
        assertEquals(1003, app.getCurrentUserId());
        // For this signed-in role the first tab is titled 知识库 instead of the guest's 融资.
        assertEquals("知识库", ((TextView) tabHost(home).getTabWidget().getChildTabViewAt(0)
                .findViewById(R.id.textview)).getText());
        tabHost(home).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(myHome(home) instanceof UserHomeFragment);

        // a company user gets the company home, and signing out the guest home
        signIn("13800001001");
        // Pausing and resuming makes the home re-read the current user and swap the 我的 child to
        // the company home; the nickname follows once that profile fetch returns.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(myHome(home) instanceof CorpHomeFragment);
        Backend.await(() -> "星帆科技".equals(app.getCurrentUser().getNickname()));

        // After resume getCurrentUser is no longer null, yet the 我的 tab shows the visitor home.
        app.setCurrentUser(null);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(app.getCurrentUser());
        assertTrue(myHome(home) instanceof VisitorHomeFragment);
    }

    private static String firePage(HomeTabActivity home) {
        // Tab 2 is 烈火真金. For a guest it starts the login screen instead of loading, so the first
        // call's returned URL is unused.
        tabHost(home).setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** 烈火真金 sends a guest to sign in and then shows the page for the user's mobile, also when reached from 我的. */
    @Test
    public void firePageLoadsAfterSignInAndFromMyTab() throws Exception {
        ActivityController<HomeTabActivity> controller = Robolectric.buildActivity(HomeTabActivity.class).setup();
        HomeTabActivity home = controller.get();
        firePage(home);
        Intent login = shadowOf(home).getNextStartedActivity();
        LoginGenenalActivity screen = Robolectric.buildActivity(LoginGenenalActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.et_account)).setText("13800001001");
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("123456");
        // The home is paused before the login click, matching the order when another screen covers
        // it.
        controller.pause();
        screen.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once the backend accepts the credentials.
        Backend.await(screen::isFinishing);
        // receiveResult hands the login's result code back to the home for the intent it started,
        // and it is done before resume because Android delivers a result before onResume.
        shadowOf(home).receiveResult(login, shadowOf(screen).getResultCode(), null);
        controller.resume();
        // The loaded page carries the signed-in mobile as its query.
        String page = "https://www.app-host.example/tv_app_v2?mobile=13800001001";
        assertEquals(page, shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
        // Leaving for tab 3 and returning through firePage must load the same page again.
        tabHost(home).setCurrentTab(3);
        assertEquals(page, firePage(home));
    }

    /** The timer of the slideshow whose pages are shown by this pager. */
    private static ScheduledExecutorService timer(View pager) throws Exception {
        // The pager must be a direct child of the slideshow view, which keeps its
        // ScheduledExecutorService in a private field named scheduler.
        View show = (View) pager.getParent();
        Field field = show.getClass().getDeclaredField("scheduler");
        field.setAccessible(true);
        return (ScheduledExecutorService) field.get(show);
    }

    /** A slideshow's timer stops with its screen: 融资's when another tab is chosen, 关于's when it closes. */
    @Test
    public void slideshowTimersStopWithTheirScreens() throws Exception {
        HomeTabActivity home = Robolectric.buildActivity(HomeTabActivity.class).setup().get();
        // Tab 0 is shown on setup, so its slideshow timer is running before another tab is chosen.
        ScheduledExecutorService financing = timer(home.findViewById(R.id.viewPager));
        tabHost(home).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(financing.isShutdown());

        ActivityController<AboutSsbActivity> about = Robolectric.buildActivity(AboutSsbActivity.class).setup();
        ScheduledExecutorService slides = timer(about.get().findViewById(R.id.viewPager));
        // Taking the about screen through pause, stop and destroy must shut its slideshow timer
        // down.
        about.pause().stop().destroy();
        assertTrue(slides.isShutdown());
    }
}

/*
 * Robolectric tests of the investor-facing screens against the test backend. They cover the
 * financing home's search list (paging, refresh and the filter that arrives by broadcast), the
 * followed-investors list, the filter screen and the choices it stores, and the investor page with
 * its follow toggle and the video handed between the inline and full-screen players. Scroll and
 * refresh gestures are stood in for by calling the lists' private listeners, read by reflection.
 * Several checks are about order on the UI thread: what a tap or a queued task sees between a
 * reply arriving and the list being told of it.
 */
package com.selvozo.idoipo.finance;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.corp.MyCollectsActivity;
import com.selvozo.idoipo.activity.home.HomeFragment;
import com.selvozo.idoipo.activity.investor.FinancingHomeFragment;
import com.selvozo.idoipo.activity.investor.InvestorFilterActivity;
import com.selvozo.idoipo.activity.investor.InvestorInfoActivity;
import com.selvozo.idoipo.activity.investor.InvestorVideoActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.model.finance.Investor;
import com.selvozo.idoipo.testsupport.Backend;

import io.vov.vitamio.LibsChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import static com.selvozo.idoipo.finance.FinanceTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvestorsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every screen below has a backend to load from.
        Backend.ensureStarted();
    }

    private static Fragment child(Fragment parent) {
        return parent.getChildFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The financing home's investor list once its first page (20 rows and the footer) is in. */
    private static RecyclerView searchList(FinancingHomeFragment home) throws Exception {
        Backend.await(() -> child(home) != null && child(home).getView() != null);
        RecyclerView rows = (RecyclerView) child(home).getView().findViewById(R.id.recycler_list);
        // The first page's 20 rows plus the footer give 21 items.
        Backend.await(() -> rows.getAdapter().getItemCount() == 21);
        return rows;
    }

    @Test
    public void searchListPagesRefreshesAndKeepsTheFilter() throws Exception {
        HomeFragment home = new HomeFragment();
        FragmentActivity activity = FinanceTesting.host(home);   // a guest's role is 0: the financing home
        Backend.await(() -> child(home) instanceof FinancingHomeFragment);
        // first page: 20 of the 24 stored investors and the footer; at the end the next page comes
        RecyclerView rows = searchList((FinancingHomeFragment) child(home));
        View list = child(child(home)).getView();
        // Position 20 is the footer. After layout it is on screen, so the idle scroll state below
        // counts as reaching the end.
        rows.scrollToPosition(20);
        FinanceTesting.layout(rows);
        // Calling onScrollStateChanged directly stands in for a fling coming to rest.
        RecyclerView.OnScrollListener scroll = (RecyclerView.OnScrollListener)
                FinanceTesting.listener(rows, RecyclerView.class, "mScrollListener");
        // the page's rows reach the list on the UI thread with their notice, so what runs there between sees no rows
        // the list was not told of
        int[] told = {rows.getAdapter().getItemCount()};
        int[] seen = new int[2];
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged updates the count. A range notice would leave told at its old
                // value, so this assumes the page announces new rows with a full change notice.
                told[0] = rows.getAdapter().getItemCount();
            }
        });
        // Reaching the end asks for the second page.
        scroll.onScrollStateChanged(rows, RecyclerView.SCROLL_STATE_IDLE);
        Thread.sleep(1000);   // the answer waits in the UI thread's queue
        new Handler(Looper.getMainLooper()).post(() -> {   // runs right after the answer is handed over
            // Holding the UI thread for 300 ms gives a background thread time to touch the
            // adapter's data without posting a notice. If it did, seen[1] would exceed seen[0],
            // for example 25 against 21.
            LockSupport.parkNanos(300_000_000L);
            seen[0] = told[0];
            seen[1] = rows.getAdapter().getItemCount();
        });
        // 24 stored investors plus the footer give 25.
        Backend.await(() -> rows.getAdapter().getItemCount() == 25);
        assertEquals(seen[0], seen[1]);
        rows.scrollToPosition(24);
        FinanceTesting.layout(rows);
        assertEquals("已加载全部", text(rows.findViewHolderForAdapterPosition(24).itemView, R.id.tv_tips));

        // the filter screen's broadcast: 天使轮 only (8 stored); load more and pull to refresh keep it
        activity.sendBroadcast(new Intent("investorFilter").putExtra("filter", "{\"area\":\"\",\"lev\":\"1\"}"));
        // Eight matching investors plus the footer give 9.
        Backend.await(() -> rows.getAdapter().getItemCount() == 9);
        rows.scrollToPosition(8);
        FinanceTesting.layout(rows);
        // Everything matching is already loaded, so this load-more must not add rows or drop the
        // filter.
        scroll.onScrollStateChanged(rows, RecyclerView.SCROLL_STATE_IDLE);
        ((SwipeRefreshLayout.OnRefreshListener) FinanceTesting.listener(list.findViewById(R.id.swipe_refresh),
                SwipeRefreshLayout.class, "mListener")).onRefresh();
        // Gives both the load-more and the refresh time to answer before the count is checked. A
        // result without the filter would show the full first page of 21 again.
        Thread.sleep(500);
        Backend.await(() -> rows.getAdapter().getItemCount() == 9);
        FinanceTesting.clickRow(rows, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvestorInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(JSON.parseObject(opened.getStringExtra("investor"), Investor.class).getLevel().contains("天使轮"));
        // The index extra is the clicked adapter position.
        assertEquals(0, opened.getIntExtra("index", -1));
    }

    @Test
    public void followedInvestorsOpenTheInvestorPage() throws Exception {
        FinanceTesting.signIn(8011, 2);   // follows investor 1003 in the seed
        MyCollectsActivity collects = Robolectric.setupActivity(MyCollectsActivity.class);
        RecyclerView rows = (RecyclerView) collects.findViewById(R.id.recycler_list);
        Backend.await(() -> rows.getAdapter().getItemCount() == 2);
        FinanceTesting.clickRow(rows, 0);
        Investor investor = JSON.parseObject(shadowOf(collects).getNextStartedActivity().getStringExtra("investor"),
                Investor.class);
        assertEquals("1003", investor.getUserid());
        // The extra comes from the followed list, so its follow flag is already "1".
        assertEquals("1", investor.getFollow());

        // pulled to refresh, the old row goes with the next frame: a tap on the top row meanwhile opens nothing
        ((SwipeRefreshLayout.OnRefreshListener) FinanceTesting.listener(collects.findViewById(R.id.swipe_refresh),
                SwipeRefreshLayout.class, "mListener")).onRefresh();
        if (rows.isLayoutRequested()) {
            // Lays out only if the refresh asked for it, just as a real frame would.
            FinanceTesting.layout(rows);   // the frame lays out what asked for it
        }
        // The top child still shows a row that is being replaced. Its tap must not open a page
        // from data that is going away.
        rows.getChildAt(0).performClick();
        assertNull(shadowOf(collects).getNextStartedActivity());
        // The reload brings the list back to the same count.
        Backend.await(() -> rows.getAdapter().getItemCount() == 2);
    }

    private static RecyclerView grid(InvestorFilterActivity screen, int id) {
        // Cast of whatever view has that id. This is null if the filter screen has none.
        return (RecyclerView) screen.findViewById(id);
    }

    @Test
    public void submittedChoicesFilterTheSearchAndComeBackNextTime() throws Exception {
        FinancingHomeFragment home = new FinancingHomeFragment();
        FragmentActivity host = FinanceTesting.host(home);
        RecyclerView rows = searchList(home);
        home.getView().findViewById(R.id.v_filter).performClick();
        InvestorFilterActivity screen = Robolectric.buildActivity(InvestorFilterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits for the range options. The level and domain grids are clicked below on the
        // assumption that they are filled by then.
        Backend.await(() -> grid(screen, R.id.recycler_list_ranges).getAdapter().getItemCount() == 4);

        List<String> sent = new ArrayList<>();
        // The receiver listens for the same action the home uses, so it records exactly what the
        // home would get.
        screen.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("filter"));
            }
        }, new IntentFilter("investorFilter"));
        FinanceTesting.clickRow(grid(screen, R.id.recycler_list_levels), 1);   // A轮 (id 2)
        FinanceTesting.clickRow(grid(screen, R.id.recycler_list_domains), 0);  // 互联网 (id 1)
        FinanceTesting.clickRow(grid(screen, R.id.recycler_list_ranges), 1);   // 100-500 万
        screen.findViewById(R.id.v_submit).performClick();
        // Submitting both finishes the screen and sends the broadcast, and the test waits for
        // both.
        Backend.await(() -> screen.isFinishing() && !sent.isEmpty());
        // Both sides are parsed before comparing, so key order in the sent JSON does not matter.
        assertEquals(JSON.parseObject("{\"lev\":\"2\",\"area\":\"1\",\"min\":\"100\",\"max\":\"500\"}"),
                JSON.parseObject(sent.get(0)));
        // Two matching investors plus the footer give 3.
        Backend.await(() -> rows.getAdapter().getItemCount() == 3);   // two stored investors match

        // opened again: the stored options with the chosen chips; cancel keeps a cleared choice unapplied
        InvestorFilterActivity again = Robolectric.buildActivity(InvestorFilterActivity.class).setup().get();
        RecyclerView levels = grid(again, R.id.recycler_list_levels);
        Backend.await(() -> levels.getAdapter().getItemCount() == 4);
        FinanceTesting.layout(levels);
        assertTrue(levels.findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertFalse(levels.findViewHolderForAdapterPosition(0).itemView.isSelected());
        // Clear then cancel: the stored levels entry ends up empty, and no second broadcast is
        // sent.
        again.findViewById(R.id.tv_clear).performClick();
        again.findViewById(R.id.v_cancel).performClick();
        Backend.await(again::isFinishing);
        assertEquals("", AppPrefrence.getInvestorSelectedData(again, "levels"));
        assertEquals(1, sent.size());
    }

    @Test
    public void pageShowsTheInvestorFollowsBackIntoTheListAndPlaysFullScreen() throws Exception {
        FinanceTesting.signIn(8021, 2);
        FinancingHomeFragment home = new FinancingHomeFragment();
        FragmentActivity host = FinanceTesting.host(home);
        RecyclerView rows = searchList(home);
        FinanceTesting.clickRow(rows, 0);
        // The page is opened from the intent the search list row started, so it carries that row's
        // index.
        InvestorInfoActivity page = Robolectric.buildActivity(InvestorInfoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // header, two invested projects, the QA title and two answers
        ListView info = (ListView) page.findViewById(R.id.recycler_list);
        Backend.await(() -> info.getAdapter() != null && info.getAdapter().getCount() == 6);
        FinanceTesting.layout(info);
        // After layout, child 0 is the header row holding the name, levels, range and video
        // controls.
        View header = info.getChildAt(0);
        assertEquals("王明", text(header, R.id.tv_investor_name));
        assertEquals("天使轮 | A轮", text(header, R.id.tv_level));
        assertEquals("0-100万", text(header, R.id.tv_money_range));
        // Adapter positions: 0 is the header, 1 and 2 the projects, 3 the QA title, and 4 the
        // first answer.
        assertEquals("云图科技", text(info.getAdapter().getView(1, null, info), R.id.tv_project_name));
        assertEquals("执行力和对行业的理解。", text(info.getAdapter().getView(4, null, info), R.id.txt_a));

        // follow: the icon turns and the search list's row says so; then unfollow
        ImageView follow = (ImageView) page.findViewById(R.id.img_toggle_follow);
        follow.performClick();
        // Icons are compared by the resource they were created from. The wait covers the follow
        // request's round trip.
        Backend.await(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collected);
        // Laying the search list out again rebinds row 0, which must now show the followed label
        // without any reload.
        FinanceTesting.layout(rows);
        assertEquals("已关注", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.v_toggle_follow));
        follow.performClick();
        Backend.await(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.mipmap.icon_not_collected);

        // full screen: the video plays on there, and its position comes back to the page's player
        FinanceTesting.layout(info);
        info.getChildAt(0).findViewById(R.id.btn_fullscreen).performClick();
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals("http://www.app-host.example/video/1001.mp4", video.getStringExtra("videoUrl"));
        InvestorVideoActivity player = Robolectric.buildActivity(InvestorVideoActivity.class, video).setup().get();
        // Three seconds of looper time let the full-screen player move past zero before back is
        // pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling delivers whatever the finishing player posts, including the position sent back to
        // the page.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
        FinanceTesting.layout(info);
        // A nonzero inline bar shows that the returned position reached the page's player.
        assertTrue(((SeekBar) info.getChildAt(0).findViewById(R.id.mediacontroller_seekbar)).getProgress() > 0);
    }

    @Test
    public void fullScreenVideoWaitsForTheVideoLibraryToUnpack() throws Exception {
        // Makes the video library look not yet unpacked. The finally block restores this so the
        // other tests get a working player.
        LibsChecker.setTestInitialized(false);
        try {
            InvestorVideoActivity player = Robolectric.buildActivity(InvestorVideoActivity.class,
                    new Intent().putExtra("videoUrl", "http://www.app-host.example/video/1001.mp4")).create().get();
            assertTrue(player.isFinishing());
            // the flag the system checks after onCreate, failing with SuperNotCalledException when unset
            assertTrue((Boolean) FinanceTesting.listener(player, Activity.class, "mCalled"));
        } finally {
            LibsChecker.setTestInitialized(true);
        }
    }

    @Test
    public void inlineVideoWaitsForItsPlayerThenGoesOnFromTheFullScreenPosition() throws Exception {
        // An empty video field in the extra is not used for playback; the URL the full screen
        // receives in the other test comes from the page's own load.
        ActivityController<InvestorInfoActivity> controller = Robolectric.buildActivity(InvestorInfoActivity.class,
                new Intent().putExtra("investor", "{\"userid\":\"1001\",\"follow\":\"0\",\"level\":\"天使轮\",\"area\":\"互联网\",\"video\":\"\"}"))
                .setup();
        InvestorInfoActivity page = controller.get();
        ListView info = (ListView) page.findViewById(R.id.recycler_list);
        Backend.await(() -> info.getAdapter() != null && info.getAdapter().getCount() == 6);
        FinanceTesting.layout(info);
        View header = info.getChildAt(0);
        // no surface yet, so no player: the bar dragged, play and full screen tapped
        SeekBar bar = (SeekBar) header.findViewById(R.id.mediacontroller_seekbar);
        // These taps come before any surface exists, so there is no player yet. The test needs
        // them to throw nothing.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        header.findViewById(R.id.mediacontroller_play_pause).performClick();
        header.findViewById(R.id.btn_fullscreen).performClick();
        // Drops whatever the early full-screen tap started, so the check at the end reads only the
        // later tap.
        shadowOf(page).clearNextStartedActivities();

        // back from full screen at 3 s: the player made once the surface is there goes on from it, and so does full screen
        page.sendBroadcast(new Intent("currentPlayPosition").putExtra("position", 3000L));
        shadowOf(Looper.getMainLooper()).idle();
        ((TextureView) header.findViewById(R.id.textureview)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 270);
        shadowOf(Looper.getMainLooper()).idle();
        header.findViewById(R.id.btn_fullscreen).performClick();
        // The player built after the surface continues from the 3000 ms handed back, so full
        // screen receives at least that.
        assertTrue(shadowOf(page).getNextStartedActivity().getLongExtra("currentPosition", 0) >= 3000);
        // Runs the page's teardown so its player is released before the next test.
        controller.pause().stop().destroy();
    }
}

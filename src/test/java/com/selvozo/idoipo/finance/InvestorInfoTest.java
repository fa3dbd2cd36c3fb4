package com.selvozo.idoipo.finance;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.investor.FinancingHomeFragment;
import com.selvozo.idoipo.activity.investor.InvestorInfoActivity;
import com.selvozo.idoipo.activity.investor.InvestorVideoActivity;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvestorInfoTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsTheInvestorFollowsBackIntoTheListAndPlaysFullScreen() throws Exception {
        FinanceTesting.signIn(8021, 2);
        FinancingHomeFragment home = new FinancingHomeFragment();
        android.support.v4.app.FragmentActivity host = FinanceTesting.host(home);
        Backend.await(() -> home.getView().findViewById(R.id.recycler_list) != null);
        RecyclerView rows = (RecyclerView) home.getView().findViewById(R.id.recycler_list);
        Backend.await(() -> rows.getAdapter().getItemCount() == 21);
        FinanceTesting.clickRow(rows, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        InvestorInfoActivity page = Robolectric.buildActivity(InvestorInfoActivity.class, open).setup().get();

        // header, two invested projects, the QA title and two answers
        ListView info = (ListView) page.findViewById(R.id.recycler_list);
        Backend.await(() -> info.getAdapter().getCount() == 6);
        FinanceTesting.layout(info);
        View header = info.getChildAt(0);
        assertEquals("王明", text(header, R.id.tv_investor_name));
        assertEquals("天使轮 | A轮", text(header, R.id.tv_level));
        assertEquals("0-100万", text(header, R.id.tv_money_range));
        assertEquals("云图科技", text(info.getAdapter().getView(1, null, info), R.id.tv_project_name));
        assertEquals("执行力和对行业的理解。", text(info.getAdapter().getView(4, null, info), R.id.txt_a));

        // follow: the icon turns and the search list's row says so
        ImageView followIcon = (ImageView) page.findViewById(R.id.img_toggle_follow);
        followIcon.performClick();
        Backend.await(() -> shadowOf(followIcon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collected);
        FinanceTesting.layout(rows);
        assertEquals("已关注", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.v_toggle_follow));
        followIcon.performClick();
        Backend.await(() -> shadowOf(followIcon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_not_collected);

        // full screen: the video plays on, and its position comes back to the page's player
        FinanceTesting.layout(info);
        info.getChildAt(0).findViewById(R.id.btn_fullscreen).performClick();
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(InvestorVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://www.app-host.example/video/1001.mp4", video.getStringExtra("videoUrl"));
        InvestorVideoActivity player = Robolectric.buildActivity(InvestorVideoActivity.class, video).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
        FinanceTesting.layout(info);
        assertTrue(((SeekBar) info.getChildAt(0).findViewById(R.id.mediacontroller_seekbar)).getProgress() > 0);
    }
}

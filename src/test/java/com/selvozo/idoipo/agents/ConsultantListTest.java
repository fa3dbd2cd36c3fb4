/*
 * Robolectric tests of the consultant list screens, run against the test backend that
 * Backend.ensureStarted brings up before each test. The first test hosts QaHomeFragment in a bare
 * FragmentActivity and reaches the AgentHomeFragment nested inside it, whose ViewPager has one
 * page per area; it then drives the area popup and the filter and intro buttons. The second hosts
 * ConsultantListFragment alone and covers paging through the footer, pull to refresh, expanding a
 * row and opening a consultant. The third picks an agency type in AgentFilterActivity and checks
 * that the list being shown reloads with only that type. Loading is asynchronous, so every check
 * on loaded data waits through Backend.await first.
 */
package com.selvozo.idoipo.agents;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.agent.AgentDetailActivity;
import com.selvozo.idoipo.activity.agent.AgentFilterActivity;
import com.selvozo.idoipo.activity.agent.AgentHomeFragment;
import com.selvozo.idoipo.activity.agent.ConsultExplainActivity;
import com.selvozo.idoipo.activity.agent.ConsultantListFragment;
import com.selvozo.idoipo.activity.qa.QaHomeFragment;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.testsupport.Backend;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import tagview.TagView;
import static com.selvozo.idoipo.agents.AgentsTesting.row;
import static com.selvozo.idoipo.agents.AgentsTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsultantListTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    /**
     * Returns the recycler list of the pager page whose fragment was created with the argument
     * "currentItem" equal to index. It returns null while that child fragment does not exist yet,
     * so callers test for null inside their await before using the result.
     */
    private static RecyclerView page(AgentHomeFragment home, int index) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("currentItem") == index) {
                return (RecyclerView) f.getView().findViewById(R.id.recycler_list);
            }
        }
        return null;
    }

    /**
     * Walks the rows from index 0 until a row's nameId text equals name and returns that index.
     * The loop has no upper bound, so the caller must only ask for a name that is among the loaded
     * rows.
     */
    private static int named(RecyclerView rows, String name) {
        int i = 0;
        while (!name.equals(text(row(rows, i), R.id.nameId))) {
            i++;
        }
        return i;
    }

    @Test
    public void areasBecomePagesAndThePopupJumpsToOne() throws Exception {
        // Stored before the fragment is committed; the assertions below expect the screen as it is
        // built for role type 0.
        AppPrefrence.saveRoleType(IdoipoApplication.getInstance(), 0);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        QaHomeFragment qa = new QaHomeFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, qa).commitNow();
        // AgentHomeFragment is never added by the test itself; it is looked up as QaHomeFragment's
        // child in frame_container, which works only because commitNow above has already run.
        AgentHomeFragment home = (AgentHomeFragment) qa.getChildFragmentManager().findFragmentById(R.id.frame_container);
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.viewpager);
        // Five pages, one for each area the backend returns; the five popup tags and the
        // five-element areas list checked below agree with this count.
        Backend.await(() -> pager.getAdapter().getCount() == 5);

        // back on the tab, a tag of the area popup jumps to its page before the areas come again
        controller.pause().resume();
        home.getView().findViewById(R.id.iv_expand).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TagView tags = (TagView) popup.getContentView().findViewById(R.id.areaTagview);
        // Each area gives one tag. Clicking the fourth tag, index 3, closes the popup and moves
        // the pager to page index 3.
        assertEquals(5, tags.getChildCount());
        tags.getChildAt(3).performClick();
        assertFalse(popup.isShowing());
        assertEquals(3, pager.getCurrentItem());
        // the page lists that area's consultants; the areas come again, still one tag a page
        AgentsTesting.layout(home.getView());
        // The test pairs page index 3 with area_id "3". That page holds those consultants plus one
        // footer row, so its count is inArea + 1 and the footer sits at index inArea.
        int inArea = AgentsTesting.consultants("area_id", "3");
        Backend.await(() -> page(home, 3) != null && page(home, 3).getAdapter().getItemCount() == inArea + 1);
        assertEquals("已加载全部", text(row(page(home, 3), inArea), R.id.tv_tips));
        // Reads the private "areas" field through reflection. After the resume the areas load
        // again, and both the list and the tags must stay at 5 rather than grow.
        Backend.await(() -> ((List<?>) AgentsTesting.field(home, AgentHomeFragment.class, "areas")).size() == 5);
        assertEquals(5, tags.getChildCount());

        home.getView().findViewById(R.id.shaixuan).performClick();
        Intent filter = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AgentFilterActivity.class.getName(), filter.getComponent().getClassName());
        // The filter screen is told which page is showing: the pager's current item, 3 here.
        assertEquals(3, filter.getIntExtra("currentItem", -1));
        home.getView().findViewById(R.id.btn_intro).performClick();
        assertEquals(ConsultExplainActivity.class.getName(), AgentsTesting.started(controller.get()));
    }

    @Test
    public void listPagesRefreshesExpandsAndOpensAConsultant() throws Exception {
        ConsultantListFragment list = new ConsultantListFragment();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recycler_list);
        // Total count with no area filter. The test expects one further page to bring in every
        // consultant, so this total must fit in two pages.
        int all = AgentsTesting.consultants("area_id", null);
        // 21 items are one page of 20 consultants plus the footer, which sits at index 20 and
        // offers to load more.
        Backend.await(() -> rows.getAdapter().getItemCount() == 21);
        assertEquals("加载更多...", text(row(rows, 20), R.id.tv_tips));

        // stopped on the footer, the list asks for the next page
        row(rows, 20);
        ((RecyclerView.OnScrollListener) AgentsTesting.field(rows, RecyclerView.class, "mScrollListener"))
                .onScrollStateChanged(rows, RecyclerView.SCROLL_STATE_IDLE);
        // After the second page the adapter holds every consultant plus the footer, which now says
        // that everything has loaded.
        Backend.await(() -> rows.getAdapter().getItemCount() == all + 1);
        assertEquals("已加载全部", text(row(rows, all), R.id.tv_tips));

        // pull to refresh starts again at the first page
        ((SwipeRefreshLayout.OnRefreshListener) AgentsTesting.field(list.getView().findViewById(R.id.swipe_refresh),
                SwipeRefreshLayout.class, "mListener")).onRefresh();
        // The refresh empties the list to the footer alone at once, before the first page comes
        // back.
        assertEquals(1, rows.getAdapter().getItemCount());
        Backend.await(() -> rows.getAdapter().getItemCount() == 21);

        // a guest sees nicknames; a row shows two projects until it is expanded
        int zhang = named(rows, "顾问张");
        // Collapsed, the row lists only the first two projects, separated by a newline; clicking
        // rl_projects adds the third.
        assertEquals("东方材料新三板挂牌\n海川能源公司债", text(row(rows, zhang), R.id.experienceId));
        row(rows, zhang).findViewById(R.id.rl_projects).performClick();
        assertEquals("东方材料新三板挂牌\n海川能源公司债\n星河医药IPO", text(row(rows, zhang), R.id.experienceId));

        // The consultant found here is busy, so busyid is shown. Opening the row passes "userid"
        // and "isbusy" to the detail screen as strings.
        View li = row(rows, named(rows, "顾问李"));
        assertEquals(View.VISIBLE, li.findViewById(R.id.busyid).getVisibility());
        li.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2002", detail.getStringExtra("userid"));
        assertEquals("1", detail.getStringExtra("isbusy"));

        // back on the list it loads again; scrolled before the answer, it shows what it holds
        controller.pause().resume();
        // Scrolled while the reload is still pending, the list must still settle at one page plus
        // the load-more footer.
        rows.scrollBy(0, 400);
        Backend.await(() -> rows.getAdapter().getItemCount() == 21);
        assertEquals("加载更多...", text(row(rows, 20), R.id.tv_tips));
    }

    /**
     * Opens the filter for page 0 and returns only after all 3 agency tags have loaded.
     */
    private static AgentFilterActivity open() throws Exception {
        Intent intent = new Intent(IdoipoApplication.getInstance(), AgentFilterActivity.class).putExtra("currentItem", 0);
        AgentFilterActivity filter = Robolectric.buildActivity(AgentFilterActivity.class, intent).setup().get();
        Backend.await(() -> tags(filter).getChildCount() == 3);
        return filter;
    }

    private static TagView tags(AgentFilterActivity filter) {
        return (TagView) filter.findViewById(R.id.agencyTagview);
    }

    /**
     * Returns the text color of one tag, which serves as the selection marker: system_text_white
     * means selected.
     */
    private static int color(TagView tags, int tag) {
        return ((TextView) tags.getChildAt(tag)).getCurrentTextColor();
    }

    /**
     * The stored agency choice, -1 when there is none. For example, picking tag index 1 stores 2,
     * the agency_type used below.
     */
    private static int selected() {
        return AppPrefrence.getConsultantSelectedData(IdoipoApplication.getInstance());
    }

    @Test
    public void pickedTypeReloadsTheShownPage() throws Exception {
        ConsultantListFragment list = new ConsultantListFragment();
        // Hosted through AgentsTesting.host, so the list is the page shown at currentItem 0 when
        // the filter is submitted.
        AgentsTesting.host(list);
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recycler_list);
        Backend.await(() -> rows.getAdapter().getItemCount() == 21);

        AgentFilterActivity filter = open();
        TagView tags = tags(filter);
        int white = tags.getResources().getColor(R.color.system_text_white);
        tags.getChildAt(1).performClick();
        assertEquals(white, color(tags, 1));
        // Submitting closes the filter, stores the choice and makes the hosted list reload.
        filter.findViewById(R.id.v_submit).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(2, selected());
        // the page shown (currentItem 0) lists the 律师 only
        int lawyers = AgentsTesting.consultants("agency_type", "2");
        // Only consultants with agency_type "2" remain, plus the footer.
        Backend.await(() -> rows.getAdapter().getItemCount() == lawyers + 1);
        for (int i = 0; i < lawyers; i++) {
            assertEquals("律师", text(row(rows, i), R.id.agencyTypeId));
        }

        // opened again the choice shows; tapped again it is unselected; clear forgets the choice
        filter = open();
        tags = tags(filter);
        // On reopening, the tag stored in preferences is shown as selected again.
        assertEquals(white, color(tags, 1));
        tags.getChildAt(1).performClick();
        assertNotEquals(white, color(tags, 1));
        tags.getChildAt(2).performClick();
        // Clear resets the stored value to -1 and also clears the tag picked just before, index 2.
        filter.findViewById(R.id.v_clear).performClick();
        assertEquals(-1, selected());
        assertNotEquals(white, color(tags, 2));
        // Cancel only closes the screen.
        filter.findViewById(R.id.v_cancel).performClick();
        assertTrue(filter.isFinishing());
    }
}

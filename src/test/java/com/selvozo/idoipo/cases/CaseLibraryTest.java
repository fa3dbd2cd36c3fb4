/*
 * Exercises the case library on the home screen and on the latest-cases tab. Cases come in pages
 * of five, a failed page is fetched again, and pulling down restarts at page one. Tapping a row
 * opens the detail screen with that row's case id. A second test covers the search box, its stored
 * history and the type filter screen. The filter runs as a separate activity whose result the test
 * hands back to the home screen by hand. All data comes from the backend seeded with seven cases.
 */
package com.selvozo.idoipo.cases;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.cases.CaseDetailActivity;
import com.selvozo.idoipo.activity.cases.CaseFilterActivity;
import com.selvozo.idoipo.activity.cases.CaseHomeActivity;
import com.selvozo.idoipo.activity.cases.CaseListFragment;
import com.selvozo.idoipo.activity.common.SearchHistoryFragment;
import com.selvozo.idoipo.activity.common.SelectionListFragment;
import com.selvozo.idoipo.dao.SearchHistory;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaseLibraryTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    /**
     * Pops the next activity started by the screen, checks it is the detail screen and returns its
     * int caseId. It returns 0 if the extra is missing, which no seeded case uses.
     */
    private static int opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("caseId", 0);
    }

    @Test
    public void libraryPagesAndOpensACase() throws Exception {
        CaseHomeActivity home = Robolectric.buildActivity(CaseHomeActivity.class).setup().get();
        PullToRefreshListView cases = (PullToRefreshListView) home.findViewById(R.id.lv_cases_list);
        ListView list = cases.getRefreshableView();
        // 7 stored cases, 5 a page; a page that failed to come is asked for again
        Backend.await(() -> CasesTesting.rows(list).getCount() == 5);
        // The first pull-up runs with every connection dropped. The page fails, so the list stays
        // at five rows, and the following pull-up must fetch the same second page.
        CasesTesting.pullUpOffline(cases, home);
        home.onPullUpToRefresh(cases);
        // Seven cases split 5 + 2, so the second page brings two rows and the list reaches seven.
        Backend.await(() -> CasesTesting.rows(list).getCount() == 7);
        assertTrue(CasesTesting.texts(list).contains("股权代持 | 历史沿革"));
        // the last page said so: pulling up again fetches nothing, pulling down starts over
        home.onPullUpToRefresh(cases);
        home.onPullDownToRefresh(cases);
        Backend.await(() -> CasesTesting.rows(list).getCount() == 5);
        // row 1 is the first case (position 0 is the refresh header)
        list.performItemClick(null, 1, 0);
        assertEquals(11, opened(home));
    }

    @Test
    public void searchRemembersQueriesAndTheFilterNarrowsTheList() throws Exception {
        // Clears the stored search history through a bare activity context so queries from earlier
        // runs do not appear in the history list checked below.
        new SearchHistory(Robolectric.setupActivity(Activity.class)).clear();
        CaseHomeActivity home = Robolectric.buildActivity(CaseHomeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_cases_list)).getRefreshableView();
        SearchView search = (SearchView) home.findViewById(R.id.sv_case_search);
        Backend.await(() -> CasesTesting.rows(list).getCount() == 5);

        search.setQuery("股权", true);
        Backend.await(() -> CasesTesting.rows(list).getCount() == 1);
        assertTrue(CasesTesting.texts(list).contains("甲公司首发申请：股权代持的清理"));
        // typing opens the history; picking the stored query searches it again
        Backend.await(() -> new SearchHistory(home).getRecentQueries().contains("股权"));
        // Setting the query without submitting only types it. This shows the history panel without
        // starting a search.
        search.setQuery("税", false);
        View history = home.findViewById(R.id.frame_input_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        SearchHistoryFragment fragment = (SearchHistoryFragment)
                home.getSupportFragmentManager().findFragmentById(R.id.frame_input_history);
        ListView historyList = (ListView) fragment.getView().findViewById(R.id.list);
        // The history was cleared at the start, so the single remembered query is the one
        // submitted above.
        Backend.await(() -> CasesTesting.rows(historyList).getCount() == 1);
        historyList.performItemClick(null, 0, 0);
        assertEquals("股权", search.getQuery().toString());
        assertEquals(View.INVISIBLE, history.getVisibility());
        Backend.await(() -> CasesTesting.rows(list).getCount() == 1);

        // the filter screen lists the stored types after "全部"; picking one narrows the list
        home.findViewById(R.id.v_filter).performClick();
        // The filter is started for a result. The test builds that activity itself from the
        // captured intent.
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        long threads = CasesTesting.volleyThreads();
        ActivityController<CaseFilterActivity> filterScreen = Robolectric.buildActivity(CaseFilterActivity.class, forResult.intent).setup();
        CaseFilterActivity filter = filterScreen.get();
        ListView types = types(filter);
        assertEquals("全部", CasesTesting.rows(types).getItem(0));
        // Row 0 is "全部", followed by the stored types. Position 3 is therefore the third stored
        // type.
        assertEquals("新三板", CasesTesting.rows(types).getItem(3));
        types.performItemClick(null, 3, 3);
        assertTrue(filter.isFinishing());
        filterScreen.destroy();
        Backend.await(() -> CasesTesting.volleyThreads() == threads);
        // Delivers the filter's result intent to the home screen as if the filter had returned
        // RESULT_OK, which triggers the narrowed reload.
        shadowOf(home).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        Backend.await(() -> CasesTesting.texts(list).contains("丁公司新三板挂牌：资金占用")
                && CasesTesting.rows(list).getCount() == 1);

        // the cancel row closes the filter without a choice
        CaseFilterActivity again = Robolectric.buildActivity(CaseFilterActivity.class, forResult.intent).setup().get();
        // Position 5 lies past the five adapter rows counted by rows(). Clicking the cancel row
        // there must finish with RESULT_CANCELED.
        types(again).performItemClick(null, 5, 5);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    /**
     * Waits first for the selection fragment to be attached and then for its five rows, because
     * both are added after setup returns.
     */
    private static ListView types(CaseFilterActivity filter) throws Exception {
        Backend.await(() -> filter.getSupportFragmentManager().findFragmentById(R.id.frame_selection_container) != null);
        ListView types = ((SelectionListFragment) filter.getSupportFragmentManager()
                .findFragmentById(R.id.frame_selection_container)).getListView();
        Backend.await(() -> CasesTesting.rows(types).getCount() == 5);
        return types;
    }

    @Test
    public void latestCasesTabPagesAndOpensACase() throws Exception {
        // The tab fragment is hosted in a plain FragmentActivity, so the detail intent is read
        // from that host.
        CaseListFragment fragment = new CaseListFragment();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PullToRefreshListView cases = (PullToRefreshListView) fragment.getView().findViewById(R.id.lst_info);
        ListView list = cases.getRefreshableView();
        Backend.await(() -> CasesTesting.rows(list).getCount() == 5);
        CasesTesting.pullUpOffline(cases, fragment);
        fragment.onPullUpToRefresh(cases);
        Backend.await(() -> CasesTesting.rows(list).getCount() == 7);
        // Position 7 is the seventh case because position 0 is the refresh header. In the seeded
        // order that is case 17.
        list.performItemClick(null, 7, 0);
        assertEquals(17, opened(host));
    }
}

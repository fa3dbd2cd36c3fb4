/*
 * Tests the search tab a consultant sees on the home screen: the latest-laws portal with its links
 * to the law and case libraries, recommended keywords that search both, and the stored-search
 * history. setUp starts the backend, saves role type 1 and hosts a HomeFragment in a bare
 * activity. It then waits until the home fragment's container holds a SearchFragment with a view.
 * The helpers find nested fragments, read tag texts and report which activity was started. This
 * lets each test work through fragments that appear only after answers arrive.
 */
package com.selvozo.idoipo.laws;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.cases.CaseHomeActivity;
import com.selvozo.idoipo.activity.home.HomeFragment;
import com.selvozo.idoipo.activity.laws.LatestLawFragment;
import com.selvozo.idoipo.activity.laws.LawDetailActivity;
import com.selvozo.idoipo.activity.laws.LawHomeActivity;
import com.selvozo.idoipo.activity.regulation.RecommendFragment;
import com.selvozo.idoipo.activity.regulation.SearchFragment;
import com.selvozo.idoipo.activity.regulation.SearchResultFragment;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.regulation.RegulationListItem;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.selvozo.idoipo.laws.LawsTesting.child;
import static com.selvozo.idoipo.laws.LawsTesting.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTabTest {
    private FragmentActivity activity;
    private SearchFragment search;

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
        // a consultant's home tab is the search tab
        AppPrefrence.saveRoleType(IdoipoApplication.getInstance(), 1);
        HomeFragment home = new HomeFragment();
        activity = LawsTesting.host(home);
        // The view check matters because a fragment can be attached before its view is made, and
        // later lookups go through getView.
        Backend.await(() -> child(home, R.id.frame_container) instanceof SearchFragment
                && child(home, R.id.frame_container).getView() != null);
        search = (SearchFragment) child(home, R.id.frame_container);
    }

    /**
     * Walks the child fragment managers depth first and returns the first match that has a view; a
     * match without one is passed over so that a later match can be found.
     */
    private static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            // A fragment of the type is taken itself, not searched inside, and only added
            // fragments are searched further.
            T found = type.isInstance(f) ? type.cast(f) : f.isAdded() ? find(f, type) : null;
            if (found != null && found.getView() != null) return found;
        }
        return null;
    }

    private SearchView searchView() {
        return (SearchView) search.getView().findViewById(R.id.sv_library_search);
    }

    private ViewGroup tagView(int id) {
        // The fragment in frame_search_result switches between recommendations and results, so it
        // is looked up again on each call.
        return (ViewGroup) child(search, R.id.frame_search_result).getView().findViewById(id);
    }

    private List<String> tags(int id) {
        List<String> texts = new ArrayList<>();
        // Each child of the tag view is read as a TextView holding one tag.
        for (int i = 0; i < tagView(id).getChildCount(); i++) texts.add(((TextView) tagView(id).getChildAt(i)).getText().toString());
        return texts;
    }

    private String opened(String extra) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // With a null extra only the class name and a trailing space remain, which the library
        // assertions match.
        return intent.getComponent().getShortClassName() + " " + (extra == null ? "" : intent.getStringExtra(extra));
    }

    @Test
    public void portalShowsLatestLawsAndOpensTheLibraries() throws Exception {
        Backend.await(() -> {
            // Layout is repeated on each poll, so views that arrive late are measured before the
            // check.
            LawsTesting.layout(search.getView());
            return find(search, LatestLawFragment.class) != null;
        });
        ListView latest = ((PullToRefreshListView) find(search, LatestLawFragment.class).getView()
                .findViewById(R.id.lst_info)).getRefreshableView();
        // newest first, five to a page; position 0 is the refresh header
        Backend.await(() -> rows(latest).getCount() == 5);
        // Position 1 is the first law past the refresh header, the newest, whose id is 1003.
        latest.performItemClick(null, 1, 0);
        assertEquals(".activity.laws.LawDetailActivity 1003", opened("reguId"));

        search.getView().findViewById(R.id.ll_law_library).performClick();
        assertEquals(".activity.laws.LawHomeActivity ", opened(null));
        search.getView().findViewById(R.id.ll_case_library).performClick();
        assertEquals(".activity.cases.CaseHomeActivity ", opened(null));
    }

    @Test
    public void recommendedKeywordSearchesLawsAndCases() throws Exception {
        // Tapping the hint opens the search, whose recommend fragment is awaited with ten keyword
        // tags.
        search.getView().findViewById(R.id.ll_search_hint).performClick();
        Backend.await(() -> child(search, R.id.frame_search_result) instanceof RecommendFragment
                && tags(R.id.tagview_recommend).size() == 10);
        // tapping a keyword submits it
        String keyword = tags(R.id.tagview_recommend).get(0);
        tagView(R.id.tagview_recommend).getChildAt(0).performClick();
        assertEquals(keyword, searchView().getQuery().toString());
        Backend.await(() -> child(search, R.id.frame_search_result) instanceof SearchResultFragment);
        SearchResultFragment results = (SearchResultFragment) child(search, R.id.frame_search_result);
        // The idle lets the first search's answers land before the next query is sent.
        LawsTesting.idle(500);

        // a new query replaces the results, each shown once
        searchView().setQuery("公司", true);
        Backend.await(() -> {
            LawsTesting.layout(search.getView());
            return find(results, SearchResultFragment.LawResultFragment.class) != null
                    && find(results, SearchResultFragment.CaseResultFragment.class) != null;
        });
        ListView laws = (ListView) find(results, SearchResultFragment.LawResultFragment.class).getView().findViewById(R.id.lv_nopull_list);
        ListView cases = (ListView) find(results, SearchResultFragment.CaseResultFragment.class).getView().findViewById(R.id.lv_nopull_list);
        // Three laws and seven cases match the query.
        Backend.await(() -> rows(laws).getCount() == 3 && rows(cases).getCount() == 7);
        // The law count is checked again after a second, so results appended twice would show.
        LawsTesting.idle(1000);
        assertEquals(3, rows(laws).getCount());
        // the query sent again while these are shown: rows tapped before its answer do not crash the lists
        LawsTesting.layout(search.getView());
        // The same query is submitted again while its results are shown, and the rows are tapped
        // before the answer.
        searchView().setQuery("公司", true);
        LawsTesting.tapRow(laws);
        LawsTesting.tapRow(cases);
        Backend.await(() -> rows(laws).getCount() == 3 && rows(cases).getCount() == 7);

        String first = ((RegulationListItem) rows(laws).getItem(0)).getId();
        // This list has no pull header, so position 0 is the first law, and the opened law must be
        // that row.
        laws.performItemClick(null, 0, 0);
        assertEquals(".activity.laws.LawDetailActivity " + first, opened("reguId"));
    }

    /** History: newest query first, a repeated query listed once, cleared on request. */
    @Test
    public void searchHistoryKeepsNewestFirstAndClears() throws Exception {
        search.getView().findViewById(R.id.ll_search_hint).performClick();
        LawsTesting.search(searchView(), "证券");
        LawsTesting.search(searchView(), "公司");
        // The repeated query is stored again as the newest rather than added as a second entry.
        LawsTesting.search(searchView(), "公司");
        // closing the search view goes back to the history and recommendations
        searchView().setQuery("", false);
        search.getView().findViewById(R.id.search_close_btn).performClick();
        Backend.await(() -> child(search, R.id.frame_search_result) instanceof RecommendFragment
                && child(search, R.id.frame_search_result).getView() != null
                && tags(R.id.tagview_history).size() == 2);
        // Two tags after three searches: the repeated query is listed once, newest first.
        assertEquals("[公司, 证券]", tags(R.id.tagview_history).toString());

        // Child 1 is the older entry, and tapping it puts that entry in the search view.
        tagView(R.id.tagview_history).getChildAt(1).performClick();
        assertEquals("证券", searchView().getQuery().toString());
        // The idle lets the picked search run before the view is closed.
        LawsTesting.idle(500);
        searchView().setQuery("", false);
        search.getView().findViewById(R.id.search_close_btn).performClick();
        Backend.await(() -> child(search, R.id.frame_search_result) instanceof RecommendFragment);
        // The clear view is in the recommend fragment shown after closing, and tapping it empties
        // the history tags.
        child(search, R.id.frame_search_result).getView().findViewById(R.id.view_clear_history).performClick();
        Backend.await(() -> tags(R.id.tagview_history).isEmpty());
    }
}

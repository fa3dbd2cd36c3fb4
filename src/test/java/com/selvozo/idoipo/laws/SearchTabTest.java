package com.selvozo.idoipo.laws;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.selvozo.idoipo.laws.LawsTesting.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        Backend.await(() -> child(home, R.id.frame_container) instanceof SearchFragment);
        search = (SearchFragment) child(home, R.id.frame_container);
        Backend.await(() -> search.getView() != null);
    }

    private static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = f.isAdded() ? find(f, type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private SearchView searchView() {
        return (SearchView) search.getView().findViewById(R.id.sv_library_search);
    }

    private List<String> tags(int id) {
        ViewGroup tags = (ViewGroup) child(search, R.id.frame_search_result).getView().findViewById(id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) texts.add(((TextView) tags.getChildAt(i)).getText().toString());
        return texts;
    }

    @Test
    public void portalShowsLatestLawsAndOpensTheLibraries() throws Exception {
        LawsTesting.layout(search.getView());
        Backend.await(() -> find(search, LatestLawFragment.class) != null
                && find(search, LatestLawFragment.class).getView() != null);
        ListView latest = ((PullToRefreshListView) find(search, LatestLawFragment.class).getView()
                .findViewById(R.id.lst_info)).getRefreshableView();
        // newest first, five to a page
        Backend.await(() -> LawsTesting.rows(latest).getCount() == 5);
        assertEquals("1003", ((RegulationListItem) LawsTesting.rows(latest).getItem(0)).getId());
        latest.performItemClick(null, 1, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LawDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1003", opened.getStringExtra("reguId"));

        search.getView().findViewById(R.id.ll_law_library).performClick();
        assertEquals(LawHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        search.getView().findViewById(R.id.ll_case_library).performClick();
        assertEquals(CaseHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendedKeywordSearchesLawsAndCases() throws Exception {
        search.getView().findViewById(R.id.ll_search_hint).performClick();
        Backend.await(() -> child(search, R.id.frame_search_result) instanceof RecommendFragment
                && tags(R.id.tagview_recommend).size() == 10);
        // tapping a keyword submits it
        ViewGroup recommend = (ViewGroup) child(search, R.id.frame_search_result).getView().findViewById(R.id.tagview_recommend);
        String keyword = tags(R.id.tagview_recommend).get(0);
        recommend.getChildAt(0).performClick();
        assertEquals(keyword, searchView().getQuery().toString());
        Backend.await(() -> child(search, R.id.frame_search_result) instanceof SearchResultFragment);
        SearchResultFragment results = (SearchResultFragment) child(search, R.id.frame_search_result);
        LawsTesting.layout(search.getView());
        LawsTesting.idle(500);

        // a new query replaces the results
        searchView().setQuery("公司", true);
        LawsTesting.layout(search.getView());
        Backend.await(() -> find(results, SearchResultFragment.LawResultFragment.class) != null
                && find(results, SearchResultFragment.CaseResultFragment.class) != null);
        ListView laws = (ListView) find(results, SearchResultFragment.LawResultFragment.class).getView().findViewById(R.id.lv_nopull_list);
        ListView cases = (ListView) find(results, SearchResultFragment.CaseResultFragment.class).getView().findViewById(R.id.lv_nopull_list);
        Backend.await(() -> LawsTesting.rows(laws).getCount() == 3 && LawsTesting.rows(cases).getCount() > 0);
        // each result shows once
        LawsTesting.idle(1000);
        assertEquals(3, LawsTesting.rows(laws).getCount());

        ListAdapter rows = LawsTesting.rows(laws);
        laws.performItemClick(null, 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LawDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(((RegulationListItem) rows.getItem(0)).getId(), opened.getStringExtra("reguId"));
    }

    /** History: newest query first, a repeated query listed once, cleared on request. */
    @Test
    public void searchHistoryKeepsNewestFirstAndClears() throws Exception {
        search.getView().findViewById(R.id.ll_search_hint).performClick();
        LawsTesting.search(searchView(), "证券");
        LawsTesting.search(searchView(), "公司");
        LawsTesting.search(searchView(), "公司");
        // closing the search view goes back to the history and recommendations
        searchView().setQuery("", false);
        search.getView().findViewById(R.id.search_close_btn).performClick();
        Backend.await(() -> child(search, R.id.frame_search_result) instanceof RecommendFragment
                && child(search, R.id.frame_search_result).getView() != null
                && tags(R.id.tagview_history).size() == 2);
        assertEquals("公司", tags(R.id.tagview_history).get(0));
        assertEquals("证券", tags(R.id.tagview_history).get(1));

        child(search, R.id.frame_search_result).getView().findViewById(R.id.view_clear_history).performClick();
        Backend.await(() -> tags(R.id.tagview_history).isEmpty());
    }
}

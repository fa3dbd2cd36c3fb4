/*
 * Drives the law library screen under Robolectric against the test backend. It covers paging and
 * refreshing the law list, keyword search and opening a law, the stored-search panel, and the
 * filter screen whose result narrows the list. setUp starts the backend and builds a fresh
 * LawHomeActivity before each test. Every test reads rows through LawsTesting.rows, so the
 * pull-to-refresh header is never counted. Answers arrive off the test thread, so each expectation
 * is polled with Backend.await; a plain assertion follows a short idle only where the point is
 * that nothing more arrives.
 */
package com.selvozo.idoipo.laws;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.laws.LawFilterActivity;
import com.selvozo.idoipo.activity.laws.LawHomeActivity;
import com.selvozo.idoipo.model.regulation.RegulationListItem;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.selvozo.idoipo.laws.LawsTesting.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LawLibraryTest {
    private LawHomeActivity home;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // The backend must be up before the activity is built, because the first page is awaited
        // without any further action.
        Backend.ensureStarted();
        home = Robolectric.setupActivity(LawHomeActivity.class);
        // The refreshable view is the plain ListView inside the pull-to-refresh wrapper, and item
        // clicks and adapter reads go to it.
        list = ((PullToRefreshListView) home.findViewById(R.id.lv_law_list)).getRefreshableView();
    }

    /**
     * Counts only law rows: rows unwraps the header adapter, so the refresh header at position 0
     * is left out.
     */
    private int count() {
        return rows(list).getCount();
    }

    /**
     * Returns the fragment in frame_input_history, which holds the stored-search panel; it is null
     * until the screen adds it, hence the null checks wherever it is awaited.
     */
    private Fragment panel() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_input_history);
    }

    @Test
    public void listPagesSearchesAndOpensALaw() throws Exception {
        // The first page holds five laws and the pull-up adds only one more, so the library has
        // six laws in all.
        Backend.await(() -> count() == 5);
        home.onPullUpToRefresh(null);
        Backend.await(() -> count() == 6);
        // the last page has been read: a further pull loads nothing
        home.onPullUpToRefresh(null);
        // Idling 300 ms gives a stray answer time to arrive, so the check that follows shows no
        // rows were added rather than that none had arrived yet.
        LawsTesting.idle(300);
        assertEquals(6, count());
        // A pull-down reloads from the first page, so the list drops back to five instead of
        // growing.
        home.onPullDownToRefresh(null);
        Backend.await(() -> count() == 5);

        ((SearchView) home.findViewById(R.id.sv_law_search)).setQuery("合伙", true);
        // Checking the id as well as the count ties the single row to this query.
        Backend.await(() -> count() == 1 && "1004".equals(((RegulationListItem) rows(list).getItem(0)).getId()));
        // position 0 is the pull-to-refresh header
        list.performItemClick(null, 1, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        // getShortClassName gives the name relative to the app package, hence the leading dot.
        assertEquals(".activity.laws.LawDetailActivity", opened.getComponent().getShortClassName());
        // Both extras are joined into one string so a single assertion reports them together.
        assertEquals("1004 中华人民共和国合伙企业法", opened.getStringExtra("reguId") + " " + opened.getStringExtra("reguTitle"));

        // closing a search lists the whole library again, each law once
        SearchView searchView = (SearchView) home.findViewById(R.id.sv_law_search);
        searchView.setQuery("证券", true);
        Backend.await(() -> count() == 3);
        // SearchView's close button only clears text while there is any, so the query is emptied
        // first without submitting it and the close then ends the search.
        searchView.setQuery("", false);
        home.findViewById(R.id.search_close_btn).performClick();
        Backend.await(() -> count() == 5);
        // The idle and the second check catch a later load that would append the page again and
        // list laws twice.
        LawsTesting.idle(300);
        assertEquals(5, count());
    }

    /** Typing shows the stored searches, newest first; picking one runs it; clearing empties them. */
    @Test
    public void searchHistoryPicksAndClears() throws Exception {
        SearchView searchView = (SearchView) home.findViewById(R.id.sv_law_search);
        // Each search waits until the query is stored and a further second passes, so the two
        // stored times differ and the later query counts as newer.
        LawsTesting.search(searchView, "证券");
        LawsTesting.search(searchView, "合伙");
        searchView.setQuery("合", false);
        Backend.await(() -> panel() != null && panel().getView() != null);
        ListView entries = (ListView) panel().getView().findViewById(R.id.list);
        Backend.await(() -> rows(entries).getCount() == 2);
        // Both stored searches are shown even though only one contains the typed text, newest
        // first.
        assertEquals("合伙 证券", rows(entries).getItem(0) + " " + rows(entries).getItem(1));
        // the row of the clear button, tapped beside it, picks nothing
        entries.performItemClick(null, 2, 0);
        assertEquals("合", searchView.getQuery().toString());

        // Position 1 is the older entry; picking it sets the query and runs it, which the three
        // matching laws confirm.
        entries.performItemClick(null, 1, 0);
        assertEquals("证券", searchView.getQuery().toString());
        Backend.await(() -> count() == 3);

        // Typing again brings the panel back so that its clear button can be clicked.
        searchView.setQuery("合", false);
        panel().getView().findViewById(R.id.btn_clear_history).performClick();
        Backend.await(() -> rows(entries).getCount() == 0);
    }

    @Test
    public void filterNarrowsTheList() throws Exception {
        // The list is loaded before the filter opens, so the later one-row wait can only be met by
        // the filtered reload.
        Backend.await(() -> count() == 5);
        home.findViewById(R.id.v_filter).performClick();
        // Robolectric only records the start-for-result, so the recorded intent is used to build
        // LawFilterActivity by hand.
        Intent filterIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        LawFilterActivity filter = Robolectric.buildActivity(LawFilterActivity.class, filterIntent).setup().get();
        // the choices come from the stored laws: pick the category 证券 and at least 4 stars of importance
        Backend.await(() -> {
            // The click is retried on each poll until a dialog shows, because the choices may not
            // have arrived at the first tap.
            filter.findViewById(R.id.tv_filter_flfl).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The category is found by its text rather than by position, so the order of the choices
        // does not matter.
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if ("证券".equals(choices.getAdapter().getItem(i))) choices.performItemClick(null, i, 0);
        }
        ((RatingBar) filter.findViewById(R.id.rb_importance)).setRating(4);
        // A rating of 4 goes out as importance 5 in the result, as the assertion below checks.
        filter.findViewById(R.id.btn_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent data = shadowOf(filter).getResultIntent();
        // The result carries the choices as a JSON string under the extra data, parsed here with
        // fastjson.
        assertEquals("证券 5", JSON.parseObject(data.getStringExtra("data")).getString("flfl") + " "
                + JSON.parseObject(data.getStringExtra("data")).getString("importance"));

        // receiveResult hands the filter's result back to the home screen as a finished activity
        // would; only law 1002 meets both choices.
        shadowOf(home).receiveResult(filterIntent, Activity.RESULT_OK, data);
        Backend.await(() -> count() == 1 && "1002".equals(((RegulationListItem) rows(list).getItem(0)).getId()));
    }
}

package com.selvozo.idoipo.laws;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.laws.LawDetailActivity;
import com.selvozo.idoipo.activity.laws.LawFilterActivity;
import com.selvozo.idoipo.activity.laws.LawHomeActivity;
import com.selvozo.idoipo.model.regulation.RegulationListItem;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LawLibraryTest {
    private LawHomeActivity home;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
        home = Robolectric.setupActivity(LawHomeActivity.class);
        list = ((PullToRefreshListView) home.findViewById(R.id.lv_law_list)).getRefreshableView();
    }

    private RegulationListItem row(int i) {
        return (RegulationListItem) LawsTesting.rows(list).getItem(i);
    }

    private int count() {
        return LawsTesting.rows(list).getCount();
    }

    private Fragment panel() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_input_history);
    }

    @Test
    public void listPagesSearchesAndOpensALaw() throws Exception {
        Backend.await(() -> count() == 5);
        home.onPullUpToRefresh(null);
        Backend.await(() -> count() == 6);
        // the last page has been read: a further pull loads nothing
        home.onPullUpToRefresh(null);
        LawsTesting.idle(300);
        Backend.await(() -> count() == 6);
        home.onPullDownToRefresh(null);
        Backend.await(() -> count() == 5);

        ((SearchView) home.findViewById(R.id.sv_law_search)).setQuery("合伙", true);
        Backend.await(() -> count() == 1);
        assertEquals("1004", row(0).getId());
        // position 0 is the pull-to-refresh header
        list.performItemClick(null, 1, 0);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(LawDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1004", opened.getStringExtra("reguId"));
        assertEquals("中华人民共和国合伙企业法", opened.getStringExtra("reguTitle"));
    }

    /** Typing shows the stored searches, newest first; picking one runs it; clearing empties them. */
    @Test
    public void searchHistoryPicksAndClears() throws Exception {
        SearchView searchView = (SearchView) home.findViewById(R.id.sv_law_search);
        LawsTesting.search(searchView, "证券");
        LawsTesting.search(searchView, "合伙");
        searchView.setQuery("合", false);
        Backend.await(() -> panel() != null && panel().getView() != null);
        Fragment history = panel();
        ListView entries = (ListView) history.getView().findViewById(R.id.list);
        Backend.await(() -> LawsTesting.rows(entries).getCount() == 2);
        assertEquals("合伙", LawsTesting.rows(entries).getItem(0));
        assertEquals("证券", LawsTesting.rows(entries).getItem(1));

        entries.performItemClick(null, 1, 0);
        assertEquals("证券", searchView.getQuery().toString());
        Backend.await(() -> count() == 3);

        searchView.setQuery("合", false);
        history.getView().findViewById(R.id.btn_clear_history).performClick();
        Backend.await(() -> LawsTesting.rows(entries).getCount() == 0);
    }

    @Test
    public void filterNarrowsTheList() throws Exception {
        Backend.await(() -> count() == 5);
        home.findViewById(R.id.v_filter).performClick();
        Intent filterIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LawFilterActivity.class.getName(), filterIntent.getComponent().getClassName());

        LawFilterActivity filter = Robolectric.buildActivity(LawFilterActivity.class, filterIntent).setup().get();
        // the choices come from the stored laws; pick the category 证券 and at least 4 stars of importance
        Backend.await(() -> {
            filter.findViewById(R.id.tv_filter_flfl).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        int index = -1;
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if ("证券".equals(choices.getAdapter().getItem(i))) index = i;
        }
        choices.performItemClick(null, index, 0);
        ((RatingBar) filter.findViewById(R.id.rb_importance)).setRating(4);
        filter.findViewById(R.id.btn_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent data = shadowOf(filter).getResultIntent();
        JSONObject chosen = JSON.parseObject(data.getStringExtra("data"));
        assertEquals("证券", chosen.getString("flfl"));
        assertEquals(5, chosen.getIntValue("importance"));

        shadowOf(home).receiveResult(filterIntent, Activity.RESULT_OK, data);
        Backend.await(() -> count() == 1);
        assertEquals("1002", row(0).getId());
    }
}

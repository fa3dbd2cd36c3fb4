/*
 * Drives the case detail screen and its catalog against the test backend, signed out at the start
 * of each test. The tests open a case by its list id and check the rows it shows. They check that
 * collecting asks a signed-out user to sign in, and that a signed-in user can collect the case and
 * remove it again, with the result read back from the backend. The catalog screen must list every
 * section, open one with the ids of all sections for swiping, and stop its Volley threads when it
 * is destroyed.
 */
package com.selvozo.idoipo.cases;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.cases.CaseCatalogActivity;
import com.selvozo.idoipo.activity.cases.CaseDetailActivity;
import com.selvozo.idoipo.activity.cases.CaseDetailSectionActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaseDetailTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
        CasesTesting.signOut();
    }

    /**
     * Builds and starts the detail screen the way other screens do: an int caseId plus the isNewId
     * flag. The flag tells the screen whether the id is the detail id (true, e.g. 2011) or the
     * list id (false, e.g. 11).
     */
    private static CaseDetailActivity open(int caseId, boolean newId) {
        Intent intent = new Intent(IdoipoApplication.getInstance(), CaseDetailActivity.class);
        intent.putExtra("caseId", caseId);
        intent.putExtra("isNewId", newId);
        return Robolectric.buildActivity(CaseDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads the resource id the collect icon's drawable was made from, through the Robolectric
     * shadow, so the test can tell the collected and uncollected icons apart.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailShowsTheCaseAndCollects() throws Exception {
        CaseDetailActivity detail = open(11, false);
        ListView list = (ListView) detail.findViewById(R.id.lst_case_detail);
        // Rows arrive through a network request, so the test polls until the wrapped adapter has
        // at least one row before reading texts.
        Backend.await(() -> CasesTesting.rows(list).getCount() > 0);
        List<String> texts = CasesTesting.texts(list);
        assertEquals("甲公司首发申请：股权代持的清理", texts.get(0));
        assertTrue(texts.containsAll(Arrays.asList("2016-05-01", "审核结果", "一、反馈意见", "股权代持的形成与解除 问题1",
                "请说明历史上股权代持的形成原因及解除过程。", "http://www.case-portal.example/rules/1.html")));
        // a section without sub-sections shows its own paragraphs
        assertTrue(texts.contains("本次发行申请获得通过。"));

        // signed out, collecting asks to sign in
        ImageView collect = (ImageView) detail.findViewById(R.id.img_collect);
        collect.performClick();
        assertEquals(LoginGenenalActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Signing in only changes the current user in the application, so the same screen and
        // button are reused for the second click.
        CasesTesting.signIn();
        collect.performClick();
        // Waits for both the button to be usable again and the backend's list for mark "case" to
        // hold the detail id 2011, not the list id 11 the screen was opened with.
        Backend.await(() -> collect.isEnabled() && CasesTesting.collected("case", "2011"));
        assertEquals(R.mipmap.collected, icon(collect));
        // the collections list opens it by its detail id, shown as collected
        CaseDetailActivity again = open(2011, true);
        Backend.await(() -> CasesTesting.rows((ListView) again.findViewById(R.id.lst_case_detail)).getCount() > 0);
        assertEquals(R.mipmap.collected, icon((ImageView) again.findViewById(R.id.img_collect)));
        // A third click on the first screen removes the collection, so the icon falls back to the
        // uncollected one.
        collect.performClick();
        Backend.await(() -> collect.isEnabled() && !CasesTesting.collected("case", "2011"));
        assertEquals(R.mipmap.collect_white, icon(collect));
    }

    @Test
    public void catalogListsEverySectionAndOpensOne() throws Exception {
        CaseDetailActivity detail = open(11, false);
        Backend.await(() -> CasesTesting.rows((ListView) detail.findViewById(R.id.lst_case_detail)).getCount() > 0);
        detail.findViewById(R.id.img_catalog).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The catalog gets the detail id as a String, while the detail screen itself got an int.
        assertEquals("2011", intent.getStringExtra("caseId"));

        // The thread count is taken before the catalog starts so the final wait can check that
        // destroying it leaves no extra Volley network threads.
        long threads = CasesTesting.volleyThreads();
        ActivityController<CaseCatalogActivity> catalogScreen = Robolectric.buildActivity(CaseCatalogActivity.class, intent).setup();
        CaseCatalogActivity catalog = catalogScreen.get();
        ListView list = (ListView) catalog.findViewById(R.id.lst_catalog);
        Backend.await(() -> list.getAdapter().getCount() == 3);
        assertTrue(CasesTesting.texts(list).containsAll(Arrays.asList("问题1", "实际控制人认定")));
        // Position 2 is the third catalog row. Its section id 110201 belongs to the second part,
        // so the intent must still carry the sections of both parts.
        list.performItemClick(null, 2, 2);
        Intent section = shadowOf(catalog).getNextStartedActivity();
        assertEquals(CaseDetailSectionActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("110201", section.getStringExtra("itemId"));
        assertEquals("2011", section.getStringExtra("caseId"));
        assertEquals("实际控制人认定", section.getStringExtra("caseTitle"));
        // the sections of every part, so a swipe reaches them all
        assertEquals(Arrays.asList("110101", "110102", "110201"), Arrays.asList(section.getStringArrayExtra("sectionIds")));
        catalog.findViewById(R.id.translucent_bar).performClick();
        assertTrue(catalog.isFinishing());
        catalogScreen.destroy();
        Backend.await(() -> CasesTesting.volleyThreads() == threads);
    }

    @Test
    public void anOldCaseShowsItsTextWithoutCatalogOrCollect() throws Exception {
        CaseDetailActivity detail = open(17, false);
        ListView list = (ListView) detail.findViewById(R.id.lst_case_detail);
        Backend.await(() -> CasesTesting.rows(list).getCount() > 0);
        assertEquals(Arrays.asList("庚公司首发申请（旧版案例）", "发审委关注发行人的持续盈利能力。",
                "详见 http://www.case-portal.example/old/17.html"), CasesTesting.texts(list));
        // An old-style case shows only its text rows, and both toolbar actions are hidden with
        // GONE rather than left disabled.
        assertEquals(View.GONE, detail.findViewById(R.id.img_catalog).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.img_collect).getVisibility());
    }
}

/*
 * Robolectric tests of the law screens against the test backend. The detail test checks the
 * flattened chapter list and collecting: the first tap while signed out, then toggling on and off,
 * with each state checked against the server's favourite list. It also checks sharing and the
 * catalog intent. The catalog test opens the basic info, notice, note and section screens from the
 * catalog's rows. start gives every screen an explicit target class, and next pops the intent a
 * screen started and builds its target.
 */
package com.selvozo.idoipo.laws;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.laws.LawBaseInfoActivity;
import com.selvozo.idoipo.activity.laws.LawCatalogActivity;
import com.selvozo.idoipo.activity.laws.LawDetailActivity;
import com.selvozo.idoipo.activity.laws.LawNoteActivity;
import com.selvozo.idoipo.activity.laws.LawNoticeDetailActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.selvozo.idoipo.laws.LawsTesting.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LawDetailTest {
    private static final String TITLE = "中华人民共和国公司法";

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass points the intent at the requested type, so both a popped intent and a bare new
        // one build the right screen.
        return Robolectric.buildActivity(type, intent.setClass(IdoipoApplication.getInstance(), type)).setup().get();
    }

    /** Starts the screen the activity asked for, checking it is the expected one. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the target class first makes a wrong destination fail here, not as a cast error
        // later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static LawDetailActivity detail(String id, boolean isNewId) {
        return start(LawDetailActivity.class, new Intent().putExtra("reguId", id).putExtra("isNewId", isNewId)
                .putExtra("reguTitle", TITLE));
    }

    private static int icon(Activity activity) {
        // Compares icons by the resource the drawable was created from.
        return shadowOf(((ImageView) activity.findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId();
    }

    private static boolean collected() throws Exception {
        // Asks the backend directly for the user's favourites, with a page size of 100 so one
        // request covers them. The law is listed under its new id 2001, even though the screen was
        // opened with 1001.
        return LawsTesting.post("/jp/ajax/favorite_getlist/", "mark=law&page=0&size=100&uid=" + LawsTesting.USER)
                .getJSONArray("content").toString().contains("\"2001\"");
    }

    @Test
    public void detailShowsTheLawCollectsAndShares() throws Exception {
        LawDetailActivity detail = detail("1001", false);
        ListView list = (ListView) detail.findViewById(R.id.lst_category);
        // two chapters with their articles and the appendix, flattened
        Backend.await(() -> rows(list).getCount() == 9);
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_regu_header_title);
        assertEquals(TITLE, title.getText().toString());

        // signed out, collecting asks to sign in first
        detail.findViewById(R.id.img_collect).performClick();
        // Signed out, the tap starts sign-in with a flag to carry on afterwards, and nothing is
        // collected.
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(".activity.user.register_login.LoginGenenalActivity", login.getComponent().getShortClassName());
        assertTrue(login.getBooleanExtra("loginToProceed", false));

        LawsTesting.signIn();
        View collect = detail.findViewById(R.id.img_collect);
        collect.performClick();
        // Waits for both conditions, so the icon is read only after the button is usable again and
        // the server lists the law.
        Backend.await(() -> collect.isEnabled() && collected());
        assertEquals(R.mipmap.collected, icon(detail));
        // the collections list opens it by its new id, shown as collected
        LawDetailActivity again = detail("2001", true);
        Backend.await(() -> rows((ListView) again.findViewById(R.id.lst_category)).getCount() == 9);
        assertEquals(R.mipmap.collected, icon(again));
        // A second tap on the first screen removes the favourite again.
        collect.performClick();
        Backend.await(() -> collect.isEnabled() && !collected());
        assertEquals(R.mipmap.collect_white, icon(detail));

        detail.findViewById(R.id.img_share).performClick();
        // The shared text ends with the title and a link built from the old id 1001.
        assertTrue(LawsTesting.sharedText(detail).endsWith(TITLE + " http://www.lawinfo.example/law/1001"));
        detail.findViewById(R.id.img_catalog).performClick();
        Intent catalog = shadowOf(detail).getNextStartedActivity();
        // The catalog gets the new id 2001 as comId.
        assertEquals(".activity.laws.LawCatalogActivity 2001 " + TITLE, catalog.getComponent().getShortClassName()
                + " " + catalog.getStringExtra("comId") + " " + catalog.getStringExtra("reguTitle"));
    }

    @Test
    public void catalogOpensInfoNoticeNotesAndSections() throws Exception {
        LawCatalogActivity catalog = start(LawCatalogActivity.class, new Intent().putExtra("comId", "2001")
                .putExtra("reguId", "1001").putExtra("reguTitle", TITLE));
        LinearLayout container = (LinearLayout) catalog.findViewById(R.id.ll_container);
        Backend.await(() -> container.getChildCount() > 0);

        LawsTesting.clickText(container, "基本信息");
        ListView info = (ListView) next(catalog, LawBaseInfoActivity.class).findViewById(R.id.lst_law_base_info);
        StringBuilder shown = new StringBuilder();
        // Joins each basic-info row's content with a comma, including a trailing one after the
        // last row.
        for (int i = 0; i < info.getAdapter().getCount(); i++) {
            shown.append(((TextView) info.getAdapter().getView(i, null, info).findViewById(R.id.tv_content)).getText()).append(',');
        }
        assertEquals("法律,有效,5,全国人民代表大会常务委员会,主席令第8号,20131228,20140301,公司,", shown.toString());

        LawsTesting.clickText(container, "通知");
        TextView wenhao = (TextView) next(catalog, LawNoticeDetailActivity.class).findViewById(R.id.tv_notice_wenhao);
        assertEquals("主席令第8号", wenhao.getText().toString());

        LawsTesting.clickText(container, "解读");
        TextView note = (TextView) next(catalog, LawNoteActivity.class).findViewById(R.id.tv_note_text);
        assertTrue(note.getText().toString().contains("降低公司设立门槛"));

        // a chapter opens to its articles; an article opens the section screen with all article ids
        LawsTesting.clickText(container, "第二章 有限责任公司的设立和组织机构");
        // The chapter tap expands its articles into the container, so the article label can only
        // be found after it.
        LawsTesting.clickText(container, "第二十六条 ");
        Intent section = shadowOf(catalog).getNextStartedActivity();
        assertEquals(".activity.laws.LawDetailSectionActivity 5105 " + TITLE, section.getComponent().getShortClassName()
                + " " + section.getStringExtra("itemId") + " " + section.getStringExtra("reguTitle"));
        // The section screen gets every article id of the chapter in order, with the tapped one,
        // 5105, as itemId.
        assertEquals("[5101, 5102, 5103, 5104, 5105]", Arrays.toString(section.getStringArrayExtra("sectionIds")));

        catalog.findViewById(R.id.translucent_bar).performClick();
        // Tapping the translucent bar finishes the catalog.
        assertTrue(catalog.isFinishing());
    }
}

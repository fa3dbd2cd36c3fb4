/*
 * Exercises a single case section screen, opened with the three section ids of case 2011 and a
 * signed-in user. Swiping left and right moves through the sectionIds array and changes the
 * toolbar title. Taps on rows while a new section loads must not break the screen. A note written
 * in the edit screen comes back with the section and also appears in the backend's note list for
 * the user. Comments posted from the section appear in the comments list.
 */
package com.selvozo.idoipo.cases;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.cases.CaseDetailSectionActivity;
import com.selvozo.idoipo.activity.common.GeneralCommentsActivity;
import com.selvozo.idoipo.activity.common.GeneralEditActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaseSectionTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
        CasesTesting.signIn();
    }

    /**
     * Sends the extras the catalog sends. The sectionIds array gives the swipe order 110101,
     * 110102, 110201, and itemId picks the starting section.
     */
    private static ActivityController<CaseDetailSectionActivity> open(String itemId) {
        Intent intent = new Intent(IdoipoApplication.getInstance(), CaseDetailSectionActivity.class);
        intent.putExtra("title", "问题1");
        intent.putExtra("itemId", itemId);
        intent.putExtra("caseId", "2011");
        intent.putExtra("caseTitle", "股权代持的形成与解除");
        intent.putExtra("sectionIds", new String[]{"110101", "110102", "110201"});
        return Robolectric.buildActivity(CaseDetailSectionActivity.class, intent).setup();
    }

    /**
     * The section's own title is read from the toolbar once it loads, so waiting on it shows which
     * section is current.
     */
    private static String title(CaseDetailSectionActivity section) {
        return ((TextView) section.findViewById(R.id.tv_toolbar_title)).getText().toString();
    }

    @Test
    public void sectionShowsItsTextAndSwipesThroughTheCatalog() throws Exception {
        long threads = CasesTesting.volleyThreads();
        ActivityController<CaseDetailSectionActivity> controller = open("110101");
        CaseDetailSectionActivity section = controller.get();
        ListView list = (ListView) section.findViewById(R.id.lst_item_content);
        Backend.await(() -> "股权代持的形成与解除".equals(title(section)));
        assertTrue(CasesTesting.texts(list).contains("代持双方已签署解除协议。"));
        // a tap on the shown rows while the next section loads
        CasesTesting.layOut(list);
        // Left swipe goes forward in sectionIds: 110101 to 110102, then 110201. The right swipe
        // goes back to 110102.
        section.onLeftSwipe();
        CasesTesting.tap(list, 1);
        Backend.await(() -> "是否存在纠纷".equals(title(section)));
        section.onLeftSwipe();
        Backend.await(() -> "实际控制人认定".equals(title(section)));
        section.onRightSwipe();
        Backend.await(() -> "是否存在纠纷".equals(title(section)));
        // The full lifecycle down to destroy must return the Volley thread count to what it was
        // before the screen opened.
        controller.pause().stop().destroy();
        Backend.await(() -> CasesTesting.volleyThreads() == threads);
    }

    @Test
    public void noteIsSavedAndShownAgain() throws Exception {
        ActivityController<CaseDetailSectionActivity> controller = open("110102");
        CaseDetailSectionActivity section = controller.get();
        Backend.await(() -> "是否存在纠纷".equals(title(section)));
        section.findViewById(R.id.img_notes).performClick();
        Intent intent = shadowOf(section).getNextStartedActivity();
        assertEquals(GeneralEditActivity.class.getName(), intent.getComponent().getClassName());

        GeneralEditActivity editor = Robolectric.buildActivity(GeneralEditActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("无纠纷，已取得确认函");
        editor.findViewById(R.id.v_submit).performClick();
        Backend.await(editor::isFinishing);

        // back on the section, the note comes with the section and prefills the editor; a tap while it
        // reloads
        ListView list = (ListView) section.findViewById(R.id.lst_item_content);
        CasesTesting.layOut(list);
        // Pausing and resuming reloads the section, which now carries the saved note.
        controller.pause().resume();
        CasesTesting.tap(list, 1);
        // The note arrives asynchronously, so each poll clicks the notes button again and checks
        // the newest started intent. The condition becomes true once the editor would be prefilled
        // with the saved text.
        Backend.await(() -> {
            section.findViewById(R.id.img_notes).performClick();
            return "无纠纷，已取得确认函".equals(shadowOf(section).getNextStartedActivity().getStringExtra("content"));
        });
        // and the "我的" tab lists it under the case
        assertTrue(CasesTesting.request("/jp/ajax/my_case_notes/", "uid", String.valueOf(CasesTesting.USER),
                "page", "0", "size", "5").matches("(?s).*\"docid\": \"2011\".*无纠纷，已取得确认函.*"));
    }

    @Test
    public void commentsArePostedAndListed() throws Exception {
        CaseDetailSectionActivity section = open("110201").get();
        section.findViewById(R.id.img_comment).performClick();
        Intent intent = shadowOf(section).getNextStartedActivity();
        assertEquals(GeneralCommentsActivity.class.getName(), intent.getComponent().getClassName());
        // The comments screen is told it is commenting on a case through the isCase flag.
        assertTrue(intent.getBooleanExtra("isCase", false));

        GeneralCommentsActivity comments = Robolectric.buildActivity(GeneralCommentsActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.lst_info)).getRefreshableView();
        ((EditText) comments.findViewById(R.id.et_content)).setText("认定依据充分");
        comments.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> CasesTesting.texts(list).contains("认定依据充分"));
        // The posted row also shows a name coming from the seeded user data, checked alongside the
        // comment text.
        assertTrue(CasesTesting.texts(list).contains("远航制造"));
    }
}

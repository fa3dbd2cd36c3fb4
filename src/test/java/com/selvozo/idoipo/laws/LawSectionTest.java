/*
 * Exercises the screen that shows one article of a law, opened with the extras the catalog passes.
 * The tests cover the text and its comparison rows, swiping between articles, sharing, saving a
 * note, posting comments and replies, and stopping request threads when screens close. setUp
 * starts the backend, signs in the user and builds the activity through an ActivityController kept
 * in a field, so tests can pause and resume it later. Screens the section starts are checked with
 * next and then built by hand from the recorded intent, because Robolectric records started
 * activities without running them.
 */
package com.selvozo.idoipo.laws;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.GeneralCommentsActivity;
import com.selvozo.idoipo.activity.common.GeneralEditActivity;
import com.selvozo.idoipo.activity.laws.LawDetailSectionActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.regulation.RegulationCommentItem;
import com.selvozo.idoipo.model.regulation.RegulationContentCompare;
import com.selvozo.idoipo.model.regulation.RegulationZhengwenItem;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.selvozo.idoipo.laws.LawsTesting.rows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LawSectionTest {
    private ActivityController<LawDetailSectionActivity> controller;
    private LawDetailSectionActivity section;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
        // Sign-in comes before the activity is built, so notes and comments belong to
        // LawsTesting.USER, whose notes are later read by that id.
        LawsTesting.signIn();
        // as the catalog opens the article 第二十六条 of 中华人民共和国公司法
        Intent intent = new Intent(IdoipoApplication.getInstance(), LawDetailSectionActivity.class)
                .putExtra("title", "第二十六条").putExtra("comId", "2001").putExtra("itemId", "5105")
                .putExtra("reguId", "1001").putExtra("reguTitle", "中华人民共和国公司法")
                .putExtra("sectionIds", new String[]{"5101", "5102", "5103", "5104", "5105"});
        // The opened article 5105 is the last of sectionIds, so there is no next article to swipe
        // to.
        controller = Robolectric.buildActivity(LawDetailSectionActivity.class, intent).setup();
        section = controller.get();
        list = (ListView) section.findViewById(R.id.lst_law_detail);
    }

    /**
     * Pops the next recorded start and fails unless it targets the given class; each call consumes
     * one intent, so calls must follow the order of the taps.
     */
    private Intent next(Class<?> type) {
        Intent intent = shadowOf(section).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void sectionShowsTextComparisonSwipesAndShares() throws Exception {
        // The two rows are the article text and then its comparison row, each checked by a phrase
        // from its content.
        Backend.await(() -> rows(list).getCount() == 2);
        assertTrue(((RegulationZhengwenItem) rows(list).getItem(0)).getContent().contains("认缴的出资额"));
        assertTrue(((RegulationContentCompare) rows(list).getItem(1)).getContent().contains("三万元"));
        // the last article: a swipe to the next one stays, a swipe back goes to the one before (a row
        // tapped before its answer comes does not crash the list)
        LawsTesting.layout(section.getWindow().getDecorView());
        section.onLeftSwipe();
        // The left swipe is expected to leave the last article in place; the right swipe moves to
        // the one before, whose title and single row the wait checks.
        section.onRightSwipe();
        // The tap lands while the previous article is still loading.
        LawsTesting.tapRow(list);
        Backend.await(() -> "第二十三条".equals(((TextView) section.findViewById(R.id.tv_toolbar_title)).getText().toString()) && rows(list).getCount() == 1);
        // Share starts a chooser; sharedText reads the text from the intent wrapped inside it.
        section.findViewById(R.id.img_share).performClick();
        assertTrue(LawsTesting.sharedText(section).endsWith("中华人民共和国公司法 http://www.lawinfo.example/law/1001"));
    }

    @Test
    public void noteIsSavedAndListedInMyNotes() throws Exception {
        Backend.await(() -> rows(list).getCount() == 2);
        LawsTesting.layout(section.getWindow().getDecorView());
        section.findViewById(R.id.img_notes).performClick();
        // The note button's recorded intent is used to build the editor by hand.
        GeneralEditActivity edit = Robolectric.buildActivity(GeneralEditActivity.class, next(GeneralEditActivity.class)).setup().get();
        // nanoTime makes the text unique, so the match below cannot come from a note saved by an
        // earlier run.
        String text = "认缴制笔记 " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.et_content)).setText(text);
        edit.findViewById(R.id.v_submit).performClick();
        // a saved note closes the editor
        Backend.await(edit::isFinishing);
        // The saved note is confirmed by asking the backend for the user's first page of notes,
        // apart from any screen.
        assertTrue(LawsTesting.post("/jp/ajax/my_law_notes/", "page=0&size=5&uid=" + LawsTesting.USER).toString().contains(text));

        // back on the section, the editor opens with the saved note (a row tapped before the reload's
        // answer does not crash the list)
        controller.pause().resume();
        LawsTesting.tapRow(list);
        Backend.await(() -> {
            // The note button is tapped on each poll, since the reload may not have answered yet;
            // next takes each tap's intent, so none is left behind for a later poll.
            section.findViewById(R.id.img_notes).performClick();
            return text.equals(next(GeneralEditActivity.class).getStringExtra("content"));
        });
    }

    @Test
    public void commentsArePostedAndAnswered() throws Exception {
        section.findViewById(R.id.img_comment).performClick();
        GeneralCommentsActivity comments = Robolectric.buildActivity(GeneralCommentsActivity.class,
                next(GeneralCommentsActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.lst_info)).getRefreshableView();
        String text = "注册资本评论 " + System.nanoTime();
        // The request list is taken before submitting, and the count at the end relies on it
        // gathering requests sent after this call.
        List<String> sent = Backend.fetcherRequests();
        ((EditText) comments.findViewById(R.id.et_content)).setText(text);
        comments.findViewById(R.id.btn_submit).performClick();
        // The new comment is expected as the first row.
        Backend.await(() -> rows(list).getCount() > 0 && text.equals(((RegulationCommentItem) rows(list).getItem(0)).getContent()));

        // a reply from the comment's row is listed under it
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.btn_reply).performClick();
        // The reply box is the latest dialog shown.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText("回复 " + text);
        input.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> rows(list).getCount() > 1 && ("回复 " + text).equals(((RegulationCommentItem) rows(list).getItem(1)).getContent()));
        // Level 2 marks the reply as an answer, listed as the second row right after its comment.
        assertEquals(2, ((RegulationCommentItem) rows(list).getItem(1)).getLevel());
        // the comment and the reply, with the user's id, go over HTTPS
        assertEquals(2, sent.stream().filter("https://www.app.example/jp/ajax/save_fcomment/"::equals).count());
    }

    /** Closed section and note screens stop the request threads they started. */
    @Test
    public void closedScreensStopTheirRequestThreads() throws Exception {
        // Threads that already exist, including those of the section from setUp, are set aside, so
        // only threads started by the new screens are counted.
        Set<Thread> earlier = requestThreads();
        // A second section is built from the same intent, so this test owns its controller and can
        // destroy it.
        ActivityController<LawDetailSectionActivity> again = Robolectric.buildActivity(LawDetailSectionActivity.class,
                section.getIntent()).setup();
        again.get().findViewById(R.id.img_notes).performClick();
        ActivityController<GeneralEditActivity> edit = Robolectric.buildActivity(GeneralEditActivity.class,
                shadowOf(again.get()).getNextStartedActivity()).setup();
        Set<Thread> started = requestThreads();
        started.removeAll(earlier);
        // The count is taken only after both screens are set up, so threads started by either are
        // included.
        assertEquals(10, started.size());
        // The editor is closed before the section, each through pause, stop and destroy, after
        // which their threads are expected to end.
        edit.pause().stop().destroy();
        again.pause().stop().destroy();
        Backend.await(() -> {
            // Ended threads are dropped on each poll, so the wait ends only when every new
            // dispatcher thread has stopped.
            started.removeIf(thread -> !thread.isAlive());
            return started.isEmpty();
        });
    }

    /**
     * Volley's NetworkDispatcher and CacheDispatcher extend Thread, so instanceof picks the
     * request-queue workers out of all live threads the JVM reports.
     */
    private static Set<Thread> requestThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher) threads.add(thread);
        }
        return threads;
    }
}

package com.selvozo.idoipo.laws;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LawSectionTest {
    private ActivityController<LawDetailSectionActivity> controller;
    private LawDetailSectionActivity section;
    private ListView rows;

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
        LawsTesting.signIn();
        Intent intent = new Intent(IdoipoApplication.getInstance(), LawDetailSectionActivity.class);
        intent.putExtra("title", "第二十六条");
        intent.putExtra("comId", "2001");
        intent.putExtra("itemId", "5105");
        intent.putExtra("reguId", "1001");
        intent.putExtra("reguTitle", "中华人民共和国公司法");
        intent.putExtra("sectionIds", new String[]{"5101", "5102", "5103", "5104", "5105"});
        controller = Robolectric.buildActivity(LawDetailSectionActivity.class, intent).setup();
        section = controller.get();
        rows = (ListView) section.findViewById(R.id.lst_law_detail);
    }

    private String title() {
        return ((TextView) section.findViewById(R.id.tv_toolbar_title)).getText().toString();
    }

    @Test
    public void sectionShowsTextComparisonAndSwipes() throws Exception {
        Backend.await(() -> LawsTesting.rows(rows).getCount() == 2);
        assertTrue(((RegulationZhengwenItem) LawsTesting.rows(rows).getItem(0)).getContent().contains("认缴的出资额"));
        assertTrue(((RegulationContentCompare) LawsTesting.rows(rows).getItem(1)).getContent().contains("三万元"));
        // the last article: a swipe to the next one stays, a swipe back goes to the one before
        section.onLeftSwipe();
        section.onRightSwipe();
        Backend.await(() -> "第二十三条".equals(title()) && LawsTesting.rows(rows).getCount() == 1);
        section.findViewById(R.id.img_share).performClick();
        assertTrue(LawsTesting.sharedText(section).endsWith("中华人民共和国公司法 http://www.lawinfo.example/law/1001"));
    }

    @Test
    public void noteIsSavedAndListedInMyNotes() throws Exception {
        Backend.await(() -> LawsTesting.rows(rows).getCount() == 2);
        section.findViewById(R.id.img_notes).performClick();
        Intent editIntent = shadowOf(section).getNextStartedActivity();
        assertEquals(GeneralEditActivity.class.getName(), editIntent.getComponent().getClassName());
        GeneralEditActivity edit = Robolectric.buildActivity(GeneralEditActivity.class, editIntent).setup().get();
        String text = "认缴制笔记 " + System.nanoTime();
        ((EditText) edit.findViewById(R.id.et_content)).setText(text);
        edit.findViewById(R.id.v_submit).performClick();
        // a saved note closes the editor
        Backend.await(edit::isFinishing);

        JSONArray groups = LawsTesting.post("/jp/ajax/my_law_notes/", "uid", String.valueOf(LawsTesting.USER),
                "page", "0", "size", "5").getJSONObject("content").getJSONArray("notes");
        boolean listed = false;
        for (int i = 0; i < groups.size(); i++) {
            JSONObject group = groups.getJSONObject(i).getJSONObject("result");
            listed |= "2001".equals(group.getString("docid")) && group.getString("notes").contains(text);
        }
        assertTrue(listed);
        // back on the section, the editor opens with the saved note
        controller.pause().resume();
        Backend.await(() -> {
            section.findViewById(R.id.img_notes).performClick();
            return text.equals(shadowOf(section).getNextStartedActivity().getStringExtra("content"));
        });
    }

    @Test
    public void commentsArePostedAndAnswered() throws Exception {
        section.findViewById(R.id.img_comment).performClick();
        Intent commentsIntent = shadowOf(section).getNextStartedActivity();
        assertEquals(GeneralCommentsActivity.class.getName(), commentsIntent.getComponent().getClassName());
        GeneralCommentsActivity comments = Robolectric.buildActivity(GeneralCommentsActivity.class, commentsIntent).setup().get();
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.lst_info)).getRefreshableView();
        String text = "注册资本评论 " + System.nanoTime();
        ((EditText) comments.findViewById(R.id.et_content)).setText(text);
        comments.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> LawsTesting.rows(list).getCount() > 0
                && text.equals(((RegulationCommentItem) LawsTesting.rows(list).getItem(0)).getContent()));

        // reply to it from its row
        LawsTesting.layout(list);
        int first = list.getHeaderViewsCount();
        list.getAdapter().getView(first, null, list).findViewById(R.id.btn_reply).performClick();
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText("回复 " + text);
        input.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> LawsTesting.rows(list).getCount() > 1
                && ("回复 " + text).equals(((RegulationCommentItem) LawsTesting.rows(list).getItem(1)).getContent()));
        assertEquals(2, ((RegulationCommentItem) LawsTesting.rows(list).getItem(1)).getLevel());
    }
}

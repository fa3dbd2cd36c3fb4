package com.selvozo.idoipo.laws;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.laws.LawBaseInfoActivity;
import com.selvozo.idoipo.activity.laws.LawCatalogActivity;
import com.selvozo.idoipo.activity.laws.LawDetailActivity;
import com.selvozo.idoipo.activity.laws.LawDetailSectionActivity;
import com.selvozo.idoipo.activity.laws.LawNoteActivity;
import com.selvozo.idoipo.activity.laws.LawNoticeDetailActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LawDetailTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    private static LawDetailActivity open(String extraName, String id) {
        Intent intent = new Intent(IdoipoApplication.getInstance(), LawDetailActivity.class);
        intent.putExtra("reguId", id);
        intent.putExtra("isNewId", "comid".equals(extraName));
        intent.putExtra("reguTitle", "中华人民共和国公司法");
        return Robolectric.buildActivity(LawDetailActivity.class, intent).setup().get();
    }

    private static boolean collected(String comid) throws Exception {
        JSONArray rows = LawsTesting.post("/jp/ajax/favorite_getlist/", "uid", String.valueOf(LawsTesting.USER),
                "mark", "law", "page", "0", "size", "100").getJSONArray("content");
        for (int i = 0; i < rows.size(); i++) if (comid.equals(rows.getJSONObject(i).getString("id"))) return true;
        return false;
    }

    @Test
    public void detailShowsTheLawAndCollects() throws Exception {
        LawDetailActivity detail = open("id", "1001");
        ListView list = (ListView) detail.findViewById(R.id.lst_category);
        // two chapters with their articles and the appendix, flattened
        Backend.await(() -> LawsTesting.rows(list).getCount() == 9);
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_regu_header_title);
        assertEquals("中华人民共和国公司法", title.getText().toString());

        // signed out, collecting asks to sign in first
        detail.findViewById(R.id.img_collect).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginGenenalActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("loginToProceed", false));

        LawsTesting.signIn();
        ImageView collect = (ImageView) detail.findViewById(R.id.img_collect);
        collect.performClick();
        Backend.await(() -> collect.isEnabled() && collected("2001"));
        assertEquals(R.mipmap.collected, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // the collections list opens it again by its new id, shown as collected
        LawDetailActivity again = open("comid", "2001");
        Backend.await(() -> LawsTesting.rows((ListView) again.findViewById(R.id.lst_category)).getCount() == 9);
        assertEquals(R.mipmap.collected, shadowOf(((ImageView) again.findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId());
        collect.performClick();
        Backend.await(() -> collect.isEnabled() && !collected("2001"));

        detail.findViewById(R.id.img_share).performClick();
        assertTrue(LawsTesting.sharedText(detail).endsWith("中华人民共和国公司法 http://www.lawinfo.example/law/1001"));

        detail.findViewById(R.id.img_catalog).performClick();
        Intent catalog = shadowOf(detail).getNextStartedActivity();
        assertEquals(LawCatalogActivity.class.getName(), catalog.getComponent().getClassName());
        assertEquals("2001", catalog.getStringExtra("comId"));
        assertEquals("中华人民共和国公司法", catalog.getStringExtra("reguTitle"));
    }

    @Test
    public void catalogOpensInfoNoticeNotesAndSections() throws Exception {
        Intent intent = new Intent(IdoipoApplication.getInstance(), LawCatalogActivity.class);
        intent.putExtra("comId", "2001");
        intent.putExtra("reguId", "1001");
        intent.putExtra("reguTitle", "中华人民共和国公司法");
        LawCatalogActivity catalog = Robolectric.buildActivity(LawCatalogActivity.class, intent).setup().get();
        LinearLayout container = (LinearLayout) catalog.findViewById(R.id.ll_container);
        Backend.await(() -> container.getChildCount() > 0);

        LawsTesting.clickText(container, "基本信息");
        Intent info = shadowOf(catalog).getNextStartedActivity();
        assertEquals(LawBaseInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(Arrays.asList("法律", "有效", "5", "全国人民代表大会常务委员会", "主席令第8号", "20131228", "20140301", "公司"),
                info.getStringArrayListExtra("baseinfo"));
        LawBaseInfoActivity infoScreen = Robolectric.buildActivity(LawBaseInfoActivity.class, info).setup().get();
        ListView rows = (ListView) infoScreen.findViewById(R.id.lst_law_base_info);
        assertEquals(8, rows.getAdapter().getCount());

        LawsTesting.clickText(container, "通知");
        Intent notice = shadowOf(catalog).getNextStartedActivity();
        assertEquals(LawNoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        LawNoticeDetailActivity noticeScreen = Robolectric.buildActivity(LawNoticeDetailActivity.class, notice).setup().get();
        assertEquals("主席令第8号", ((TextView) noticeScreen.findViewById(R.id.tv_notice_wenhao)).getText().toString());

        LawsTesting.clickText(container, "解读");
        Intent note = shadowOf(catalog).getNextStartedActivity();
        assertEquals(LawNoteActivity.class.getName(), note.getComponent().getClassName());
        LawNoteActivity noteScreen = Robolectric.buildActivity(LawNoteActivity.class, note).setup().get();
        assertTrue(((TextView) noteScreen.findViewById(R.id.tv_note_text)).getText().toString().contains("降低公司设立门槛"));

        // chapters open to their articles; an article opens the section screen with all article ids
        LawsTesting.clickText(container, "第二章 有限责任公司的设立和组织机构");
        LawsTesting.clickText(container, "第二十六条 ");
        Intent section = shadowOf(catalog).getNextStartedActivity();
        assertEquals(LawDetailSectionActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("5105", section.getStringExtra("itemId"));
        assertEquals("中华人民共和国公司法", section.getStringExtra("reguTitle"));
        assertEquals(Arrays.asList("5101", "5102", "5103", "5104", "5105"), Arrays.asList(section.getStringArrayExtra("sectionIds")));

        catalog.findViewById(R.id.translucent_bar).performClick();
        assertTrue(catalog.isFinishing());
    }
}

/*
 * Robolectric tests for the signed-in user's list screens: collected laws, cases and articles,
 * notes written on law and case sections, system messages, and the help page. Each test sets a
 * local user and seeds the shared backend with the same ajax posts the detail screens send. It
 * then builds the screen and waits with Backend.await until the list's adapter holds the expected
 * rows. Last, it clicks a row and checks the target and extras of the started intent. List
 * positions count the pull-to-refresh header, so the tests read the first data row at position 1.
 */
package com.selvozo.idoipo.my;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.Help.HelpActivity;
import com.selvozo.idoipo.activity.article.ArticleDetailActivity;
import com.selvozo.idoipo.activity.cases.CaseDetailActivity;
import com.selvozo.idoipo.activity.cases.CaseDetailSectionActivity;
import com.selvozo.idoipo.activity.laws.LawDetailActivity;
import com.selvozo.idoipo.activity.laws.LawDetailSectionActivity;
import com.selvozo.idoipo.activity.my.CollectionArticleFragment;
import com.selvozo.idoipo.activity.my.CollectionCaseFragment;
import com.selvozo.idoipo.activity.my.CollectionLawFragment;
import com.selvozo.idoipo.activity.my.MyCollectionHomeActivity;
import com.selvozo.idoipo.activity.my.MyNoteHomeActivity;
import com.selvozo.idoipo.activity.my.NoteCaseFragment;
import com.selvozo.idoipo.activity.my.NoteLawFragment;
import com.selvozo.idoipo.activity.qa.ConsultationInfoActivity;
import com.selvozo.idoipo.activity.system.SystemMessageActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /**
     * Every test talks to the local backend, so it is started, or found already running, before
     * each test; later calls return at once when port 80 answers.
     */
    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    /**
     * Sets only the id and type 0 on a local UserInfo, with no backend sign-in; the posts below
     * pass the same id as "uid" so the seeded data belongs to this user.
     */
    private static void signIn(int userid) {
        UserInfo user = new UserInfo();
        user.setUserid(userid);
        user.setType(0);
        IdoipoApplication.getInstance().setCurrentUser(user);
    }

    /** Posts to a /jp/ajax/ path as the law and case screens do, and waits for the answer. */
    private static void post(String path, String... keyValues) throws Exception {
        // keyValues alternate key and value, so ("id","2001","uid","1004") becomes {id=2001,
        // uid=1004}; an odd count throws ArrayIndexOutOfBoundsException on the last key.
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2)
            params.put(keyValues[i], keyValues[i + 1]);
        // A one-element array lets the anonymous callback set a flag the enclosing method can
        // read. Both callbacks set it, so a failed post still returns, and only later assertions
        // reveal the failure.
        final boolean[] done = new boolean[1];
        new IdoipoDataFetcher(RuntimeEnvironment.getApplication()).postRequest(path, params,
                new IdoipoDataFetcher.OnIdoipoReqCallBack() {
                    public void onResponse(String response) {
                        done[0] = true;
                    }

                    public void onErrorResponse(VolleyError error) {
                        done[0] = true;
                    }
                });
        // Idling the main looper inside await is what lets Volley's delivery of the answer reach
        // the callback.
        Backend.await(() -> done[0]);
    }

    /**
     * Returns the first fragment of the wanted class among those the support manager holds.
     * isInstance is false for null, so an empty slot is passed over. No match fails the test with
     * an AssertionError naming the class.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError(type + " not shown");
    }

    private static ListView list(Fragment fragment, int id) {
        // The layout holds a PullToRefreshListView wrapper, while the adapter, headers and clicks
        // belong to the inner ListView it returns; the fragment's view must already exist, as it
        // does after setup().
        return ((PullToRefreshListView) fragment.getView().findViewById(id)).getRefreshableView();
    }

    private static int rows(ListView list) {
        // The adapter count includes header and footer views, so they are subtracted: with one
        // header, one footer and one item the count is 3 and rows gives 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String text(ListView list, int position, int id) {
        // Passing null as convertView makes the adapter inflate and bind a fresh row, so the text
        // is read without any layout pass; position is the adapter position, headers included.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static Intent click(FragmentActivity activity, ListView list, int position) {
        // A null view and id 0 are enough for listeners that act on position alone.
        // getNextStartedActivity takes the oldest queued intent off Robolectric's queue, and gives
        // null if the click started nothing.
        list.performItemClick(null, position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void collectionsListWhatWasCollectedAndOpenTheDetail() throws Exception {
        signIn(1004);
        // Collects law 2001 and case 2011 for user 1004 before the screen is built, so its first
        // load already includes them.
        post("/jp/ajax/coll/", "id", "2001", "uid", "1004");
        post("/jp/ajax/coll_case/", "id", "2011", "uid", "1004");
        MyCollectionHomeActivity activity = Robolectric.buildActivity(MyCollectionHomeActivity.class).setup().get();

        ListView laws = list(fragment(activity, CollectionLawFragment.class), R.id.my_collection_law_pullToRefreshListView);
        // The list fills asynchronously, so the test waits for exactly one data row before reading
        // position 1.
        Backend.await(() -> rows(laws) == 1);
        assertEquals("中华人民共和国公司法", text(laws, 1, R.id.law_title_id));
        Intent law = click(activity, laws, 1);
        assertEquals(LawDetailActivity.class.getName(), law.getComponent().getClassName());
        // reguId is read as a String and caseId below as an int; an extra stored with the other
        // type would read back as null or the default 0 and fail the check.
        assertEquals("2001", law.getStringExtra("reguId"));
        assertTrue(law.getBooleanExtra("isNewId", false));

        ListView cases = list(fragment(activity, CollectionCaseFragment.class), R.id.my_collection_case_pullToRefreshListView);
        Backend.await(() -> rows(cases) == 1);
        Intent kase = click(activity, cases, 1);
        assertEquals(CaseDetailActivity.class.getName(), kase.getComponent().getClassName());
        assertEquals(2011, kase.getIntExtra("caseId", 0));
    }

    @Test
    public void aCollectedArticleIsListedInItsTabAndOpensTheArticlePage() throws Exception {
        signIn(1003);   // two article favourites in the seed, this one the newest
        String aid = "c4ca4238a0b923820dcc509a6f75849b";
        MyCollectionHomeActivity activity = Robolectric.buildActivity(MyCollectionHomeActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page 2 of the pager is the article tab; idling runs the page change before the article
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ListView articles = list(fragment(activity, CollectionArticleFragment.class), R.id.my_collection_article_pullToRefreshListView);
        // Waiting for both rows means the whole reply is bound before position 1 is read.
        Backend.await(() -> rows(articles) == 2);
        assertEquals("注册制下的信息披露要点|专题", text(articles, 1, R.id.wutu_title));
        Intent article = click(activity, articles, 1);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(aid, article.getStringExtra("id"));
        // The url extra is the fixed article path with the id and ".html" appended, and
        // "collected" is passed as the string "1", not a boolean.
        assertEquals("http://www.portal.example/cms/a/" + aid + ".html", article.getStringExtra("url"));
        assertEquals("1", article.getStringExtra("collected"));
    }

    @Test
    public void notesPageOnAndOpenTheSectionTheyWereWrittenOn() throws Exception {
        signIn(1004);
        // Six law notes: law 3, for example, posts id "2003", itemid "5301" and content "笔记3", so
        // the second character of each itemid is the law's digit.
        for (int law = 1; law <= 6; law++)
            post("/jp/ajax/save_fnote/", "uid", "1004", "id", "200" + law, "itemid", "5" + law + "01", "content", "笔记" + law);
        // One case note, on item 110101 of case 2011.
        post("/jp/ajax/save_cnote/", "uid", "1004", "id", "2011", "itemid", "110101", "content", "代持要点");
        MyNoteHomeActivity activity = Robolectric.buildActivity(MyNoteHomeActivity.class).setup().get();

        NoteLawFragment lawTab = fragment(activity, NoteLawFragment.class);
        ListView laws = list(lawTab, R.id.my_note_pullToRefreshListView);
        // Only the first page of five arrives on load; the sixth note needs a further page.
        Backend.await(() -> rows(laws) == 5);
        // pulling up adds the next page (five laws a page) below the first
        PullToRefreshListView pull = (PullToRefreshListView) lawTab.getView().findViewById(R.id.my_note_pullToRefreshListView);
        // Calls the fragment's pull-up handler directly instead of driving a gesture; the next
        // page is appended, growing the rows from 5 to 6.
        lawTab.onPullUpToRefresh(pull);
        Backend.await(() -> rows(laws) == 6);
        Intent section = click(activity, laws, 1);
        assertEquals(LawDetailSectionActivity.class.getName(), section.getComponent().getClassName());
        String itemId = section.getStringExtra("itemId");
        // The test does not fix the row order, so the expected comId is derived from the returned
        // itemId: "5301" has '3' at index 1, and "200" + '3' concatenates to "2003".
        assertEquals("200" + itemId.charAt(1), section.getStringExtra("comId"));
        assertEquals("第一条", section.getStringExtra("title"));
        // reguTitle must match the title shown in the clicked row itself.
        assertEquals(text(laws, 1, R.id.titleid), section.getStringExtra("reguTitle"));

        // Both note tabs use the same list id, so the fragment found decides which list is read.
        ListView cases = list(fragment(activity, NoteCaseFragment.class), R.id.my_note_pullToRefreshListView);
        Backend.await(() -> rows(cases) == 1);
        assertEquals("代持要点", text(cases, 1, R.id.contentid));
        Intent caseSection = click(activity, cases, 1);
        assertEquals(CaseDetailSectionActivity.class.getName(), caseSection.getComponent().getClassName());
        assertEquals("110101", caseSection.getStringExtra("itemId"));
        assertEquals("2011", caseSection.getStringExtra("caseId"));
        // The case section title is taken from the row's path text.
        assertEquals(text(cases, 1, R.id.pathid), caseSection.getStringExtra("title"));
    }

    @Test
    public void systemMessagesOpenTheirConsultationOrSayThereAreNone() throws Exception {
        signIn(1002);
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView messages = ((PullToRefreshListView) activity.findViewById(R.id.system_message_listview)).getRefreshableView();
        // For user 1002 the backend returns two messages, and the first, the payment notice,
        // carries order 9003.
        Backend.await(() -> rows(messages) == 2);
        assertEquals("支付通知", text(messages, 1, R.id.tv_msg_type));
        assertEquals("系统通知", text(messages, 2, R.id.tv_msg_type));
        Intent order = click(activity, messages, 1);
        assertEquals(ConsultationInfoActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("9003", order.getStringExtra("orderid"));
        // The system notice row starts nothing, so no intent is queued and click returns null.
        assertNull(click(activity, messages, 2));

        // User 1005 has no messages, so the screen shows its empty view and tip instead of rows.
        signIn(1005);
        SystemMessageActivity empty = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        View none = empty.findViewById(R.id.no_data_view);
        Backend.await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("当前暂无消息", ((TextView) empty.findViewById(R.id.no_data_tip)).getText().toString());

        // a success that carries no list at all ends the refresh and keeps the page
        PullToRefreshListView pull = (PullToRefreshListView) empty.findViewById(R.id.system_message_listview);
        // setRefreshing(false) puts the list into its refreshing state without scrolling, so the
        // callback's end of refresh can be seen.
        pull.setRefreshing(false);
        // page is private, so it is read by reflection before the response is fed in.
        int page = ReflectionHelpers.getField(empty, "page");
        // SystemMessageLoadCallback is reached by name and constructor reflection instead of a
        // direct reference. It is checked to be an OnIdoipoReqCallBack and built with the activity
        // as its only argument.
        IdoipoDataFetcher.OnIdoipoReqCallBack callback = ReflectionHelpers.callConstructor(
                Class.forName("com.selvozo.idoipo.activity.system.SystemMessageLoadCallback")
                        .asSubclass(IdoipoDataFetcher.OnIdoipoReqCallBack.class),
                ClassParameter.from(SystemMessageActivity.class, empty));
        // A success code with no list field, fed straight to the callback with no network round
        // trip.
        callback.onResponse("{\"code\":0}");
        assertFalse(pull.isRefreshing());
        assertEquals(page, (int) ReflectionHelpers.getField(empty, "page"));
    }

    @Test
    public void helpExpandsAnswersAndItsMenuCallsOrChatsWithSupport() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_helpItem);
        // The 15 entries are in the adapter right after setup, with no waiting.
        assertEquals(15, list.getAdapter().getCount());
        // Unlike click() above, this row view is kept and passed to performItemClick, because the
        // handler toggles the answer inside the view it is given; the second click hides it again.
        View row = list.getAdapter().getView(0, null, list);
        View answer = row.findViewById(R.id.tv_help_content);
        assertEquals(View.GONE, answer.getVisibility());
        list.performItemClick(row, 0, 0);
        assertEquals(View.VISIBLE, answer.getVisibility());
        list.performItemClick(row, 0, 0);
        assertEquals(View.GONE, answer.getVisibility());

        activity.findViewById(R.id.v_filter).performClick();
        // The menu is a PopupWindow, found through the application shadow as the one shown most
        // recently.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The ask entry opens chat with userId "kefu2" and the call entry opens a dial intent; the
        // same menu content is then used for the next entry, and cancel closes it.
        menu.getContentView().findViewById(R.id.helpMenuAsk).performClick();
        assertEquals("kefu2", shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));
        menu.getContentView().findViewById(R.id.helpMenuCall).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        menu.getContentView().findViewById(R.id.helpMenuCancel).performClick();
        assertTrue(!menu.isShowing());
        // Runs any work still posted to the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

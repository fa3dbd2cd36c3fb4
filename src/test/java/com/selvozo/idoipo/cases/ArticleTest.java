/*
 * Tests of the article detail and article comment screens against the test backend; every test
 * starts signed out. The detail screen is built from intent extras, loads the article into a
 * WebView, counts a view on the portal and toggles the collect state, which first needs a sign-in.
 * The comment screen pages comments five at a time and lets a signed-in user post and answer them.
 * Backend.fetcherRequests records outgoing requests, so the number of comment posts and their
 * scheme can be checked at the end.
 */
package com.selvozo.idoipo.cases;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.article.ArticleCommentActivity;
import com.selvozo.idoipo.activity.article.ArticleDetailActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * QUIET_ARTICLE is expected to have no comments at first, which the signed-out no-data view
     * relies on.
     */
    private static final String ARTICLE = "c4ca4238a0b923820dcc509a6f75849b";
    private static final String QUIET_ARTICLE = "c81e728d9d4c2f636f067f89cc14862c";

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
        // Signing out here gives every test a guest start, whatever an earlier test did.
        CasesTesting.signOut();
    }

    /**
     * The title extra carries a "|" suffix that the page must drop. collected is null for not
     * collected and "1" for collected.
     */
    private static ArticleDetailActivity open(String collected) {
        Intent intent = new Intent(IdoipoApplication.getInstance(), ArticleDetailActivity.class);
        intent.putExtra("id", ARTICLE);
        intent.putExtra("title", "注册制下的信息披露要点|专题");
        intent.putExtra("createTime", "2016-06-01");
        intent.putExtra("viewCount", "10");
        intent.putExtra("collected", collected);
        return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    }

    /**
     * Identifies the icon by the resource id its drawable was created from.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Pulls the number after the read-count label from the portal page; (?s) lets .* cross
     * newlines. Without a match the whole page is left and parseInt throws.
     */
    private static int views() throws Exception {
        String page = CasesTesting.request("/cms/a/" + ARTICLE + ".html");
        return Integer.parseInt(page.replaceAll("(?s).*阅读 (\\d+).*", "$1"));
    }

    @Test
    public void articlePageCountsTheViewAndCollects() throws Exception {
        int before = views();
        ArticleDetailActivity article = open(null);
        assertEquals("注册制下的信息披露要点", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
        WebView web = (WebView) article.findViewById(R.id.webView_home_detail);
        assertEquals("http://www.portal.example/cms/a/" + ARTICLE + ".html", shadowOf(web).getLastLoadedUrl());
        // a secure link in the page opens there too
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.portal.example/cms/a/2.html");
        // An https link is loaded in the same WebView.
        assertEquals("https://www.portal.example/cms/a/2.html", shadowOf(web).getLastLoadedUrl());
        // Opening the page must raise the portal's view count by exactly one.
        Backend.await(() -> views() == before + 1);

        ImageView collect = (ImageView) article.findViewById(R.id.img_collect);
        collect.performClick();
        Intent login = shadowOf(article).getNextStartedActivity();
        assertEquals(LoginGenenalActivity.class.getName(), login.getComponent().getClassName());
        // A guest's collect tap goes to login with loginToProceed set.
        assertTrue(login.getBooleanExtra("loginToProceed", false));

        CasesTesting.signIn();
        collect.performClick();
        // The wait covers both the icon being enabled again and the collection being stored on the
        // backend.
        Backend.await(() -> collect.isEnabled() && CasesTesting.collected("article", ARTICLE));
        assertEquals(R.mipmap.collected, icon(collect));
        // opened again as collected, the icon says so and a tap cancels
        ArticleDetailActivity again = open("1");
        ImageView collectAgain = (ImageView) again.findViewById(R.id.img_collect);
        assertEquals(R.mipmap.collected, icon(collectAgain));
        collectAgain.performClick();
        Backend.await(() -> collectAgain.isEnabled() && !CasesTesting.collected("article", ARTICLE));
        assertEquals(R.mipmap.collect_white, icon(collectAgain));

        article.findViewById(R.id.img_comment).performClick();
        Intent comments = shadowOf(article).getNextStartedActivity();
        assertEquals(ArticleCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(ARTICLE, comments.getStringExtra("aid"));
    }

    @Test
    public void commentsArePostedPagedAndAnswered() throws Exception {
        Intent intent = new Intent(IdoipoApplication.getInstance(), ArticleCommentActivity.class).putExtra("aid", QUIET_ARTICLE);
        ArticleCommentActivity signedOut = Robolectric.buildActivity(ArticleCommentActivity.class, intent).setup().get();
        // Signed out, the comment screen shows the no-data view, and its sign-in link opens login.
        Backend.await(() -> signedOut.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        signedOut.findViewById(R.id.notdenglu).performClick();
        assertEquals(LoginGenenalActivity.class.getName(),
                shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        CasesTesting.signIn();
        ArticleCommentActivity page = Robolectric.buildActivity(ArticleCommentActivity.class, intent).setup().get();
        PullToRefreshListView comments = (PullToRefreshListView) page.findViewById(R.id.article_comment_pullToRefreshListView);
        ListView list = comments.getRefreshableView();
        EditText input = (EditText) page.findViewById(R.id.shurukuang);
        // Taken before any posting and counted at the end, so it must include the requests made in
        // between.
        List<String> sent = Backend.fetcherRequests();
        // Each post is awaited before the next, so the order is known: the sixth is the newest.
        for (int i = 1; i <= 6; i++) {
            input.setText("第" + i + "条");
            page.findViewById(R.id.btn_submit).performClick();
            String posted = "第" + i + "条";
            Backend.await(() -> CasesTesting.texts(list).contains(posted));
        }
        // five a page, newest first; pulling up adds the older ones below, past the last page the list stays
        List<String> first = CasesTesting.texts(list);
        // One page holds five: comments 6 down to 2, without comment 1.
        assertEquals(5, CasesTesting.rows(list).getCount());
        assertTrue(first.contains("第2条") && !first.contains("第1条"));
        CasesTesting.pullUpOffline(comments, page);
        CasesTesting.pullUp(comments, page);
        List<String> both = CasesTesting.texts(list);
        // The older comment 1 is appended below comment 2, and the earlier rows are kept.
        assertTrue(both.containsAll(first) && both.indexOf("第1条") > both.indexOf("第2条"));
        CasesTesting.pullUp(comments, page);
        // A pull past the last page leaves the list visible with all six comments.
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals(6, CasesTesting.rows(list).getCount());

        // a tap on a comment answers it
        list.performItemClick(null, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("同意");
        dialog.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> CasesTesting.texts(list).contains("@远航制造：同意"));
        // the six comments and the answer, with the user's id, go over HTTPS
        assertEquals(7, sent.stream().filter("https://www.app.example/jp/ajax/fa_sou_comment/"::equals).count());
    }
}

/*
 * Shows the comments of one article as a pull-to-refresh list that pages in both directions. The
 * comments list and the page counter are shared with CommentListCallback, which appends each page
 * and advances page. Pulling down restarts from page 0, and pulling up asks for the page after the
 * last one received. Logged-in users get the input box and submit button, handled by
 * CommentSubmitListener. Tapping a top-level comment opens a reply dialog handled by
 * ReplyCommentListener, and both paths reload from page 0 when the server answers.
 */
package com.selvozo.idoipo.activity.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.InputDialog;
import com.selvozo.idoipo.article.adapter.ArticleCommentAdapter;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.article.ArticleComment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleCommentActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * The adapter is built on this same list instance and CommentListCallback appends to it, so
     * every change here must be followed by a notify or setComments on the adapter.
     */
    List<ArticleComment> comments = new ArrayList<>();
    ArticleCommentAdapter adapter;
    IdoipoApplication app = null;
    IdoipoDataFetcher fetcher = null;
    Activity activity = null;

    LinearLayout noDataView;
    /**
     * Set only when the user is logged in, since the submit listener that reads it is attached
     * only in that case.
     */
    TextView commentInput = null;
    private Button submitButton = null;
    /**
     * Overwritten in onCreate by the "aid" extra before any request is made.
     */
    String articleId = "98f13708210194c475687be6106a3b84";
    /**
     * Zero-based index of the next page to request. It advances only when a non-empty page has
     * arrived.
     */
    int page = 0;
    PullToRefreshListView commentList;

    /**
     * Both listeners are created during construction with this activity, so they read its fields
     * lazily at click time.
     */
    View.OnClickListener submitListener = new CommentSubmitListener(this);

    View.OnClickListener loginListener = new LoginClickListener(this);

    /**
     * Reloads the comments from the first page.
     */
    final void loadComments(){
        // The list is emptied and the adapter notified before the request, so old rows disappear
        // at once rather than mixing with page 0.
        page = 0;
        comments.clear();
        adapter.notifyDataSetChanged();
        loadPage();
    }

    /**
     * Requests the next five comments; CommentListCallback adds them below the ones shown and
     * moves page on.
     */
    private void loadPage(){
        Map<String, String> params = new HashMap<>();
        params.put("aid", articleId);
        params.put("page", page + "");
        // A page size of 5 means page 2 asks for root comments 11 to 15; each root's replies come
        // nested with it.
        params.put("size", "5");

        new IdoipoDataFetcher(this).postRequest("/jp/ajax/get_sou_comment/", params, new CommentListCallback(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle("文章评论");

        activity = this;
        app = IdoipoApplication.getInstance();

        noDataView = (LinearLayout) findViewById(R.id.no_data_view);

        // The login prompt's listener is attached in every case; for logged-in users the prompt is
        // then hidden.
        findViewById(R.id.notdenglu).setOnClickListener(loginListener);

        if (app.hasLogined()) {
            findViewById(R.id.notdenglu).setVisibility(View.GONE);
            commentInput = (TextView) findViewById(R.id.shurukuang);
            submitButton = (Button) findViewById(R.id.btn_submit);
            submitButton.setOnClickListener(submitListener);
        }

        fetcher = new IdoipoDataFetcher(this);

        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent, and that value is sent as "aid".
        articleId = intent.getStringExtra("aid");

        adapter = new ArticleCommentAdapter(getLayoutInflater(), comments);

        commentList = (PullToRefreshListView) findViewById(R.id.article_comment_pullToRefreshListView);
        commentList.setAdapter(adapter);
        commentList.setOnItemClickListener(this);
        // BOTH enables both gestures, which are routed to onPullDownToRefresh and
        // onPullUpToRefresh through the listener set next.
        commentList.setMode(PullToRefreshBase.Mode.BOTH);
        commentList.setOnRefreshListener(this);
        // Runs after the adapter is attached, so the first page fills a list that is already
        // bound.
        loadComments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.article_comment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 0;
        comments.clear();
        adapter.notifyDataSetChanged();
        loadComments();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadPage();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is treated as offset by one header row of the pull-to-refresh list, so
        // position 1 maps to comments[0].
        ArticleComment comment = comments.get(position - 1);
        // Level 2 marks replies, as set in CommentListCallback, so only top-level comments can be
        // replied to. A current user id of -1 also blocks the dialog.
        if (comment.getLevel() != 2 && app.getCurrentUserId() != -1) {
            InputDialog dlg = new InputDialog(this, new ReplyCommentListener(this, comment));
            dlg.show();
        }
    }
}

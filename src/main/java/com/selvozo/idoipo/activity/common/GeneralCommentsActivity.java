/*
 * Screen that shows and posts comments for one law or case item, chosen by the isCase extra.
 * loadComments fetches a page, and CommentLoadCallback appends it to the shared comments list.
 * Pull-down resets to page 0 and reloads, while pull-up requests the next page. New comments go
 * through submitComment and replies through onReply, both posting to the same save endpoint, and
 * CommentSaveCallback reloads the list after a submit. A login button stays visible while no user
 * is logged in and is rechecked when the login screen returns OK.
 */
package com.selvozo.idoipo.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ViewUtils;
import com.selvozo.idoipo.law.adapter.RegulationCommentAdapter;
import com.selvozo.idoipo.model.regulation.RegulationCommentItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralCommentsActivity extends BaseActivity implements RegulationCommentAdapter.CommentReplyListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private IdoipoDataFetcher dataFetcher;
    private IdoipoApplication app;
    /**
     * The item id comes from the itemId extra. It is sent as id when loading and as itemid when
     * saving.
     */
    private String itemId = "";
    private String comId = "";
    private boolean isCase = false;

    /**
     * These fields are package-visible so the callbacks and listeners in this package can read and
     * change them directly.
     */
    List<RegulationCommentItem> comments;
    PullToRefreshListView commentList;
    RegulationCommentAdapter adapter;
    View loginButton;
    View submitButton;
    EditText contentInput;

    /**
     * Zero-based page index sent with each load. Pull-up advances it and resetList sets it back to
     * 0.
     */
    private int page = 0;
    /**
     * Checked before a pull-up asks for the next page; resetList sets it back to true.
     */
    private boolean hasMore = true;

    @Override
    protected int getLayoutId() {
        return R.layout.general_comments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemId = getIntent().getStringExtra("itemId");
        comId = getIntent().getStringExtra("comId");
        isCase = getIntent().getBooleanExtra("isCase", false);
        assert itemId != null;
        // The title reads "case comments" or "law comments" depending on isCase.
        if (isCase) setToolbarTitle("案例评论"); else setToolbarTitle("法规评论");
        app = IdoipoApplication.getInstance();

        // Setup login button
        loginButton = findViewById(R.id.btn_login_comment);
        loginButton.setOnClickListener(new LoginRedirectListener(this));
        // Runs once here and again in onActivityResult after a successful login.
        updateLoginButton();

        // Setup submit button
        submitButton = findViewById(R.id.btn_submit);
        contentInput = (EditText)findViewById(R.id.et_content);
        submitButton.setOnClickListener(new CommentSubmitListener(this));

        comments = new ArrayList<RegulationCommentItem>();
        commentList = (PullToRefreshListView)findViewById(R.id.lst_info);
        commentList.setOnRefreshListener(this);
        // The empty view shows a no-comments-yet message while the list has no items.
        commentList.setEmptyView(ViewUtils.getEmptyView(LayoutInflater.from(this), "暂无评论"));
        adapter = new RegulationCommentAdapter(this, comments);
        adapter.setListener(this);
        commentList.setAdapter(adapter);
        // The fetcher must exist before loadComments. That call comes last, so the views and
        // adapter are ready when its callback runs.
        dataFetcher = new IdoipoDataFetcher(this);

        loadComments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentInput.clearFocus();
    }

    private void updateLoginButton() {
        if (!app.hasLogined()) {
            loginButton.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result rechecks the login state. The request code is not compared.
        if (resultCode == RESULT_OK) {
            updateLoginButton();
        }
    }

    @Override
    public void onReply(String content, RegulationCommentItem targetComment) {
        Map<String, String> params = new HashMap<String, String>();
        String mark = isCase ? "case":"law";
        // uid is sent only when the current user id is not -1. Reply and submit test that id,
        // while loadComments tests hasLogined.
        if (app.getCurrentUserId()!=-1) {
            params.put("uid", String.valueOf(app.getCurrentUserId()));
        }
        params.put("itemid", itemId);
        params.put("content", content);
        params.put("mark", mark);
        params.put("parent", targetComment.getId());
        dataFetcher.idoipo_postRequest("https://www.app.example/jp/ajax/save_fcomment/", params, new GeneralCommentsCallback(this));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down discards the loaded pages and starts again at page 0.
        resetList();
        loadComments();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // When hasMore is false, a pull-up sends no request.
        if (hasMore) {
            page++;
            loadComments();
        }
    }

    /**
     * Called by pull-down and by CommentSaveCallback before loadComments. The order matters
     * because loaded pages are appended to comments.
     */
    final void resetList() {
        page = 0;
        hasMore = true;
        comments.clear();
        adapter.notifyDataSetChanged();
    }

    final void loadComments() {
        // A relative path goes to postRequest here, whereas saving passes a full URL to
        // idoipo_postRequest.
        String url = isCase?"/jp/ajax/anli_comment/":"/jp/ajax/law_comment/";
        Map<String, String> params = new HashMap<String, String>();
        if (app.hasLogined()) {
            params.put("uid", String.valueOf(app.getCurrentUserId()));
        }
        params.put("id", itemId);
        params.put("page", String.valueOf(page));
        dataFetcher.postRequest(url, params, new CommentLoadCallback(this));
    }

    final void submitComment(String content) {
        Map<String, String> params = new HashMap<String, String>();
        String mark = isCase ? "case" : "law";
        if (app.getCurrentUserId()!=-1) {
            params.put("uid", String.valueOf(app.getCurrentUserId()));
        }
        params.put("itemid", itemId);
        params.put("content", content);
        params.put("mark", mark);
        dataFetcher.idoipo_postRequest("https://www.app.example/jp/ajax/save_fcomment/", params, new CommentSaveCallback(this));
    }
}

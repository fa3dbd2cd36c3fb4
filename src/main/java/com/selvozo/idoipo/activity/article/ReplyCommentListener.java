/*
 * Receives the text from the reply dialog opened on a top-level comment. It posts to the same
 * endpoint as a new comment but adds the replied comment's id as pid, so the server attaches the
 * reply to that comment. ReplyCallback then reloads the list from page 0.
 */
package com.selvozo.idoipo.activity.article;

import com.selvozo.idoipo.activity.common.InputDialog;
import com.selvozo.idoipo.model.article.ArticleComment;

import java.util.HashMap;
import java.util.Map;

class ReplyCommentListener implements InputDialog.TextInputCallback {

    final ArticleCommentActivity activity;
    final ArticleComment comment;

    ReplyCommentListener(ArticleCommentActivity activity, ArticleComment comment) {

        this.activity = activity;
        this.comment = comment;
    }

    @Override
    public void onTextSubmitted(String text) {


        Map<String, String> params = new HashMap<>();
        params.put("id", activity.articleId);
        params.put("pid", comment.getId());
        params.put("uid", ""+ activity.app.getCurrentUserId());
        // The text is sent as the dialog gives it, with no empty check here.
        params.put("content", text);

        activity.fetcher.idoipo_postRequest("https://www.app.example/jp/ajax/fa_sou_comment/", params, new ReplyCallback(this));

    }
}

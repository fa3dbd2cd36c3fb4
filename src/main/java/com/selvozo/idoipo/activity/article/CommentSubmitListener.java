/*
 * Sends a new top-level comment with the article id, the current user id and the text, without a
 * parent id. CommentSubmitCallback then clears the input and reloads from page 0.
 */
package com.selvozo.idoipo.activity.article;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

class CommentSubmitListener implements View.OnClickListener {

    final ArticleCommentActivity activity;

    CommentSubmitListener(ArticleCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CharSequence text = activity.commentInput.getText();
        // Empty input sends nothing. Whitespace-only text still passes this check.
        if(text == null || text.length() <=0 )
            return;

        Map<String, String> params = new HashMap<>();
        params.put("id", activity.articleId);
        params.put("uid", ""+ activity.app.getCurrentUserId());
        params.put("content", text.toString());

        // Uses idoipo_postRequest with an absolute address, unlike the relative paths given to
        // postRequest elsewhere.
        activity.fetcher.idoipo_postRequest("https://www.app.example/jp/ajax/fa_sou_comment/", params, new CommentSubmitCallback(this));
    }
}

package com.selvozo.idoipo.activity.article;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class CommentSubmitCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final CommentSubmitListener parent;

    CommentSubmitCallback(CommentSubmitListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(String s) {

        // On any response, whatever its result code, the input is cleared and the comments
        // reloaded from the first page.
        parent.activity.commentInput.setText("");
        parent.activity.loadComments();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {}
}

package com.selvozo.idoipo.activity.article;

import android.util.Log;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class ReplyCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final ReplyCommentListener parent;

    ReplyCallback(ReplyCommentListener parent) {
        this.parent = parent;
    }

    /**
     * Reloads the comments from the first page on any response; errors are ignored.
     */
    @Override
    public void onResponse(String s) {
        Log.d("::comment", s);
        parent.activity.loadComments();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {}
}

/*
 * Builds the form fields for a comment or edit submission, taking ids and flags from the editing
 * activity and the text passed in. The activity's type picks between two field sets, and within
 * each, isCase decides part of what is sent.
 */
package com.selvozo.idoipo.activity.common;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.selvozo.idoipo.global.IdoipoApplication;

import java.util.HashMap;
import java.util.Map;

class CommentRequest extends StringRequest {
    final GeneralEditActivity activity;
    final String content;
    final IdoipoApplication application;

    CommentRequest(GeneralEditActivity activity, int method, final String url, Response.Listener<String> listener,
                          Response.ErrorListener errorListener, IdoipoApplication application, final String content) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.application = application;
        this.content = content;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> param = new HashMap<String, String>();
        // A current user id of -1 means no one is logged in (logout saves -1), so an empty uid is
        // sent instead.
        param.put("uid", application.getCurrentUserId() == -1 ? "" : application.getCurrentUserId() + "");
        if (!TextUtils.isEmpty(activity.comId)) {
            param.put("id", activity.comId);
        }
        if (!TextUtils.isEmpty(activity.itemId)) {
            param.put("itemid", activity.itemId);
        }
        if (!TextUtils.isEmpty(content)) {
            param.put("content", content);
        }
        // Type 1 sends mark "1" when the activity already holds content and "0" otherwise, e.g.
        // empty activity.content gives mark=0.
        if(activity.type ==1){
            if (!TextUtils.isEmpty(activity.content)) {
                param.put("mark", "1");
            }else{
                param.put("mark", "0");
            }
            // Unlike the earlier checks, this writes id and itemid even when they are empty.
            if(activity.isCase){
                param.put("id",activity.comId);
                param.put("itemid",activity.itemId);
            }

        }else{
            // Any other type sends parent when present and labels the target; e.g. type 2, isCase
            // false, parent "7" gives parent=7 and mark=law.
            if (!TextUtils.isEmpty(activity.parent)) {
                param.put("parent", activity.parent);
            }
            if(activity.isCase){
                param.put("mark", "case");
            }else{
                param.put("mark", "law");
            }

        }
        return param;
    }
}

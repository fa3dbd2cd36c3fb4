/*
 * Receives one page of comments for a GeneralCommentsActivity and flattens the two-level comment
 * tree into the activity's comments list. Each top-level comment is added with level 1, followed
 * directly by its children with level 2 and the parent's username as reply target. It then
 * notifies the adapter and ends the list's refresh animation. A network error shows a toast
 * instead.
 */
package com.selvozo.idoipo.activity.common;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.regulation.RegulationComment;
import com.selvozo.idoipo.model.regulation.RegulationCommentItem;
import com.selvozo.idoipo.vo.RegulationCommentVO;

class CommentLoadCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final GeneralCommentsActivity activity;

    CommentLoadCallback(GeneralCommentsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        RegulationCommentVO result = JSON.parseObject(response, RegulationCommentVO.class);
        if (result != null) {
            if (result.getRescode().equals("0")) {
                if (result.getContent() != null) {
                    RegulationComment comment = result.getContent();
                    if (comment.getComments() != null) {
                        // Items are appended, not replaced, so pages build up until resetList
                        // clears the list. Example: comment A with children B and C yields A
                        // (level 1), B (level 2, reply to A's user), C (level 2, reply to A's
                        // user).
                        for (RegulationCommentItem item : comment.getComments()) {
                            item.setLevel(1);
                            activity.comments.add(item);
                            // Only one level of children is read, so children of a child are not
                            // added.
                            if (item.getChildren() != null && item.getChildren().size() > 0) {

                                for (RegulationCommentItem child : item.getChildren()) {
                                    child.setLevel(2);
                                    child.setReplyTo(item.getUsername());
                                    activity.comments.add(child);
                                }
                            }
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                // A non-zero result code shows the server message and adds nothing.
                Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
        // This runs on a null parse result and on either result-code branch, so the spinner stops
        // for every parsed response.
        activity.commentList.onRefreshComplete();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.commentList.onRefreshComplete();
        Toast.makeText(activity, R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Parses one page of article comments into the activity's shared list. The response must carry
 * rescode 0 and a content object whose code is 1 and which holds a comments array. Each root
 * comment is appended as level 1, followed at once by its children as level 2, so replies sit
 * under their parent in the flat list. A non-empty page advances the page counter. An empty page
 * with nothing shown switches to the no-data view. Any exception thrown while parsing is caught
 * and its stack trace printed. A network error only ends the refresh gesture.
 */
package com.selvozo.idoipo.activity.article;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.article.ArticleComment;
import com.selvozo.idoipo.utils.ConsultTimeFormatter;

import java.util.List;

class CommentListCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final ArticleCommentActivity activity;

    CommentListCallback(ArticleCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {

            System.out.println(response);

            JSONObject responseJson= JSON.parseObject(response);
            if(responseJson!=null){
                Integer rescode= responseJson.getInteger("rescode");
                if(rescode != null && rescode == 0){
                    // content is read as text and parsed again, which accepts it both as a nested
                    // object and as a JSON-encoded string.
                    JSONObject content = JSON.parseObject(responseJson.getString("content"));
                    Integer code = content.getInteger("code");
                    if (code != null && code == 1){
                        JSONArray comments = JSON.parseArray(content.getString("comments"));
                        if(comments != null && !comments.isEmpty()){
                            int size = comments.size();

                            for(int i=0; i<size; i++){

                                JSONObject commentJson = comments.getJSONObject(i);

                                // Fields are mapped onto ArticleComment by name; the level is then
                                // forced to 1 whatever the server sent.
                                ArticleComment comment = JSON.toJavaObject(commentJson, ArticleComment.class);
                                //把跟评设置为第一级
                                comment.setLevel(1);
                                activity.comments.add(comment);

                                // Read as text and parsed into a list, which is null when a
                                // comment has no children entry.
                                String commentsArray = commentJson.getString("children");
                                List<ArticleComment> replies = JSONArray.parseArray(commentsArray, ArticleComment.class);

                                if(replies != null && !replies.isEmpty()){
                                    for(ArticleComment child: replies){

                                        // The prefix names the parent's user, not the replier.
                                        // Parent user P and reply "hi" give a red "@" plus P's
                                        // formatted name and "：", then "hi", as HTML for the
                                        // adapter.
                                        child.setContent("<font color='red'>@"+ ConsultTimeFormatter.formatUserName(comment.getUser_name() )+"："+"</font>" + child.getContent());
                                        child.setLevel(2);

                                        activity.comments.add(child);

                                    }
                                }
                            }

                            // Only a page that arrived moves the list on, so a failed page is
                            // asked for again.
                            activity.page++;
                            // The list is shown and the no-data view hidden, undoing an earlier
                            // empty result.
                            activity.commentList.setVisibility(View.VISIBLE);
                            activity.noDataView.setVisibility(View.GONE);


                        }else if(activity.comments.isEmpty()){
                            // An empty or missing array with no comments shown hides the list and
                            // shows the no-comments view without the retry button; past the last
                            // page the list stays.
                            activity.commentList.setVisibility(View.GONE);

                            // The views are looked up inside noDataView, so these ids must exist
                            // in that layout.
                            TextView noDataTip = (TextView)activity.noDataView.findViewById(R.id.no_data_tip);
                            noDataTip.setText("暂无评论");
                            noDataTip.setVisibility(View.VISIBLE);
                            activity.noDataView.findViewById(R.id.no_data_img).setVisibility(View.VISIBLE);
                            activity.noDataView.findViewById(R.id.again).setVisibility(View.GONE);
                            activity.noDataView.setVisibility(View.VISIBLE);
                        }

                    }
                }else{
                    // A non-zero or missing rescode only logs the content and leaves the list
                    // unchanged.
                    System.out.println("got article comments, msg = " + responseJson.get("content"));
                }

            }

            // The adapter is handed the same list instance each time, which refreshes the rows
            // after the appends.
            activity.adapter.setComments(activity.comments);

            // The pull indicator is ended for both directions, including when the page was empty.
            activity.commentList.onRefreshComplete();


        } catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        // A failed request adds nothing and leaves page unchanged, so the next pull asks for the
        // same page.
        activity.commentList.onRefreshComplete();

    }
}

/*
 * Handles the server reply for one notification-list request. It parses the JSON envelope, and
 * when code is 0 it turns content into items, appends them to the activity's list, advances the
 * activity's page and picks the list or a configured empty-state view. It writes straight into
 * SystemMessageActivity's package-visible fields, and it stops the pull-to-refresh spinner after a
 * parsed reply and on an error.
 */
package com.selvozo.idoipo.activity.system;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.system.SystemMessageItem;

import java.util.List;

class SystemMessageLoadCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final SystemMessageActivity activity;

    SystemMessageLoadCallback(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject root = JSON.parseObject(response);

            if (root != null) {
                Integer code = root.getInteger("code");
                // A missing or non-zero code leaves the list and the views as they were but still
                // falls through to finishing the refresh below.
                if (code != null && code == 0) {
                    String content = root.getString("content");

                    // content holds a JSON array string; when parsing yields null, nothing is
                    // appended and page does not move.
                    List<SystemMessageItem> messages = JSONArray.parseArray(content, SystemMessageItem.class);
                    if (messages != null) {
                        // page advances even when the array is empty, so after an empty last page
                        // the next pull-up asks for the page after it.
                        activity.page++;

                        activity.messages.addAll(messages);
                    }

                    // The choice rests on the accumulated list, not on this reply, so an empty
                    // second page keeps the earlier messages showing.
                    if (activity.messages == null || activity.messages.isEmpty()) {
                        activity.listView.setVisibility(View.GONE);
                        TextView textView = (TextView) activity.emptyView.findViewById(R.id.no_data_tip);
                        textView.setTextSize(20);
                        textView.setTextColor(activity.getResources().getColor(R.color.system_subsidiary_info));
                        textView.setText("当前暂无消息");
                        textView.setVisibility(View.VISIBLE);
                        activity.emptyView.findViewById(R.id.no_data_img).setVisibility(View.VISIBLE);
                        // The view with id again is hidden, so only the image and the tip text
                        // show for an empty result.
                        activity.emptyView.findViewById(R.id.again).setVisibility(View.GONE);

                        activity.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        activity.emptyView.setVisibility(View.GONE);
                        activity.listView.setVisibility(View.VISIBLE);
                    }
                }
            }

            activity.adapter.setMessages(activity.messages);
            activity.listView.onRefreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On an error only the spinner stops; page and messages are unchanged, so the next pull
        // asks for the same page again.
        activity.listView.onRefreshComplete();
    }
}

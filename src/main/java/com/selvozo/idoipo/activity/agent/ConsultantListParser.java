/*
 * Parses one page of the consultant list as a background task. It reads code and content from the
 * JSON and appends agents whose user ids are not yet in loadedUserIds. It advances the fragment's
 * page when the page is full and returns the code with the number of agents received.
 */
package com.selvozo.idoipo.activity.agent;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.model.agent.AgentItem;
import com.selvozo.idoipo.model.finance.ResultsCount;

import java.util.List;
import java.util.concurrent.Callable;

class ConsultantListParser implements Callable {
    final ConsultantListFragment fragment;
    final String json;

    ConsultantListParser(ConsultantListFragment fragment, String json) {
        this.fragment = fragment;
        this.json = json;
    }

    @Override
    public Object call() throws Exception {
        return parseCount();
    }

    public ResultsCount parseCount() throws Exception {
        int size = 0;
        int code = 0;
        // An empty reply returns code 0 and size 0; any exception inside is printed and the values
        // read so far are returned.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = JSON.parseObject(json);
                if (jsonObject != null) {
                    code = jsonObject.getInteger("code");
                    if (code == 0) {
                        String contentJson = jsonObject.getString("content");
                        List<AgentItem> items = JSONArray.parseArray(contentJson, AgentItem.class);
                        if (items != null) {
                            // size counts every agent in the reply, duplicates included, so the
                            // caller's 20-item test sees the server's page size.
                            size = items.size();
                            // skip agents that are already in the list
                            for (AgentItem item : items) {
                                if (fragment.loadedUserIds.get(item.getUserid()) == null ||
                                        !fragment.loadedUserIds.get(item.getUserid())) {
                                    fragment.loadedUserIds.put(item.getUserid(), true);
                                    fragment.agentItems.add(item);
                                }
                            }
                        }
                        // Example: 20 agents move page from 0 to 1 even if all of them were
                        // duplicates; 19 leave it at 0, so the next load asks for the same page.
                        if (items != null && items.size() >= 20) {
                            fragment.page++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ResultsCount(code, size);
    }
}

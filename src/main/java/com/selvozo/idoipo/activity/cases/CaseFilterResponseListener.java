/*
 * Turns the filter list reply into the choices offered by the filter screen's picker. The body's
 * "content" array is read as objects whose keys are the option names, and these follow a leading
 * "全部" entry that always stays first. The first usable reply creates a SelectionListFragment,
 * wires the activity as its click listener and places it in the selection container; later replies
 * only swap the items on the existing picker.
 */
package com.selvozo.idoipo.activity.cases;

import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.SelectionListFragment;

import java.util.ArrayList;
import java.util.List;

class CaseFilterResponseListener implements Response.Listener {
    final CaseFilterActivity activity;

    CaseFilterResponseListener(CaseFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The response must be a String, or this cast throws ClassCastException.
        handleFilterResponse((String) response);
    }

    public void handleFilterResponse(String response) {
        JSONObject object = JSON.parseObject(response);
        if (object != null) {
            // A missing rescode also counts as failure, since equals on the literal returns false
            // for null.
            if (!"0".equals(object.getString("rescode"))) {
                Toast.makeText(activity, R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
            } else {
                JSONArray array = object.getJSONArray("content");
                if (array != null) {
                    List<String> items = new ArrayList<>();
                    items.add("全部");
                    for (Object obj : array) {
                        // Each entry is re-serialized and parsed back to reach its keys; an entry
                        // {"a":1,"b":2} adds "a" and "b", and the values are ignored.
                        JSONObject filterObj = JSON.parseObject(JSON.toJSONString(obj));
                        for (String key : filterObj.keySet()) {
                            items.add(key);
                        }
                    }
                    if (activity.filterPicker == null) {
                        activity.filterPicker = new SelectionListFragment();
                        activity.filterPicker.setOnItemClickedListener(activity);
                        activity.filterPicker.setListAdapter(new ArrayAdapter<>(activity, R.layout.basic_list_text_item, R.id.text1, items));
                        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame_selection_container, activity.filterPicker).commit();
                    } else {
                        activity.filterPicker.updateItems(items);
                    }
                }
            }
        }
    }
}

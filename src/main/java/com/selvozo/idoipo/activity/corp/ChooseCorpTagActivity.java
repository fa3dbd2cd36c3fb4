/*
 * Lets the user pick one tag in each of three groups (hot, competence, industry) and returns the
 * picks to the calling activity. onCreate builds three RecyclerViews whose adapters are given this
 * activity's item lists, and then loadTags sends three requests whose responses fill those
 * adapters. Tapping a row stores the item's id as the view tag and its name as the text of the
 * matching summary TextView. submitSelection reads those tags back, requires all three, and
 * finishes with RESULT_OK and the joined ids and names.
 */
package com.selvozo.idoipo.activity.corp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.a.selection.CorpTagAdapter;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.OnItemViewListener;
import com.selvozo.idoipo.activity.common.RecyclerSpacing;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.model.SelectableItem;
import com.selvozo.idoipo.view.WrappingLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCorpTagActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.choose_corp_tag;
    }

    CorpTagAdapter hotTagAdapter;
    CorpTagAdapter competenceTagAdapter;
    CorpTagAdapter industryTagAdapter;

    /**
     * The view tags of these three TextViews stay null until a row is tapped, and submitSelection
     * uses that null to tell that no choice has been made yet.
     */
    private TextView hotTagView;
    private TextView competenceTagView;
    private TextView industryTagView;

    private List<SelectableItem> hotTags;
    private List<SelectableItem> competenceTags;
    private List<SelectableItem> industryTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("公司描述");
        hotTagView = (TextView) findViewById(R.id.tv_hot_tag);
        competenceTagView = (TextView) findViewById(R.id.tv_competence);
        industryTagView = (TextView) findViewById(R.id.tv_industry);
        findViewById(R.id.btn_submit).setOnClickListener(new ChooseCorpTagClickListener(this));
        RecyclerView hotTagList = (RecyclerView) findViewById(R.id.list_hot_tags);
        hotTags = new ArrayList<>();
        competenceTags = new ArrayList<>();
        industryTags = new ArrayList<>();
        // Each adapter gets its own TagClickListener type code (0 hot, 1 competence, 2 industry),
        // which tells the listener which list and summary view to use.
        hotTagAdapter = new CorpTagAdapter(hotTags, new TagClickListener(0));
        hotTagList.setAdapter(hotTagAdapter);
        setupRecyclerView(hotTagList);
        RecyclerView competenceTagList = (RecyclerView) findViewById(R.id.list_competence_tags);
        competenceTagAdapter = new CorpTagAdapter(competenceTags, new TagClickListener(1));
        competenceTagList.setAdapter(competenceTagAdapter);
        setupRecyclerView(competenceTagList);
        RecyclerView industryTagList = (RecyclerView) findViewById(R.id.list_industry_tags);
        industryTagAdapter = new CorpTagAdapter(industryTags, new TagClickListener(2));
        industryTagList.setAdapter(industryTagAdapter);
        setupRecyclerView(industryTagList);
        // Tags are requested only after all three adapters exist, because each response callback
        // writes into the adapter it was given.
        loadTags();
    }

    /**
     * Checks the three groups in a fixed order and shows a toast for only the first missing one.
     * On success both extras list the groups in the same order, so ids and names line up; for
     * example, picks with ids 3, 7 and 12 give indIds "3,7,12", and indLis joins the three names
     * the same way.
     */
    final void submitSelection() {
        if (hotTagView.getTag() == null) {
            Toast.makeText(this, "请您选择热门标签", Toast.LENGTH_SHORT).show();
        } else if (competenceTagView.getTag() == null) {
            Toast.makeText(this, "请您选择公司竞争力标签", Toast.LENGTH_SHORT).show();
        } else if (industryTagView.getTag() == null) {
            Toast.makeText(this, "请您选择公司所属行业标签", Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            String ids = hotTagView.getTag() + "," + competenceTagView.getTag() + "," + industryTagView.getTag();
            String names = hotTagView.getText() + "," + competenceTagView.getText() + "," + industryTagView.getText();
            bundle.putString("indIds", ids);
            bundle.putString("indLis", names);
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
        }
    }

    public class TagClickListener implements OnItemViewListener {

        private int tagType;

        public TagClickListener(int tagType) {
            this.tagType = tagType;
        }

        @Override
        public void onItemAction(View view, int position) {
            SelectableItem item = null;
            TextView textView = null;
            // A type code other than 0, 1 or 2 leaves item null, so the tap is ignored.
            switch (tagType) {
                case 0:
                    item = hotTags.get(position);
                    textView = hotTagView;
                    break;
                case 1:
                    item = competenceTags.get(position);
                    textView = competenceTagView;
                    break;
                case 2:
                    item = industryTags.get(position);
                    textView = industryTagView;
                    break;
            }
            if (item != null) {
                // A new tap in the same group overwrites the previous id and name, so each group
                // keeps at most one selection.
                textView.setTag(item.id);
                textView.setText(item.name);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    public class TagResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

        private CorpTagAdapter adapter;

        public TagResponseCallback(CorpTagAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onResponse(String response) {
            JSONObject jsonObject = JSON.parseObject(response);
            int code = jsonObject.getIntValue("code");
            if (code == 0) {
                // content is a list of "id_name" pairs separated by "|"
                String content = jsonObject.getString("content");
                // For example, content "1_A|2_B" adds two items with ids 1 and 2 and names A and
                // B. Only the text between the first and second underscore becomes the name. Items
                // are appended to what the adapter already holds, so a repeated response adds
                // duplicates.
                String[] itemPairs = content.split("\\|");
                List<SelectableItem> items = adapter.getItems();
                for (String pair :
                        itemPairs) {
                    String[] groups = pair.split("_");
                    items.add(new SelectableItem(groups[0], groups[1]));
                }
                // The adapter is told to redraw once, after all pairs are added, rather than once
                // per item.
                adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showToast(ChooseCorpTagActivity.this, jsonObject.getString("content"));
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

    /**
     * The three requests go out independently and may complete in any order; each callback is tied
     * to one adapter, so the order does not matter. The ind_l2_list action feeds the hot tags,
     * ind_l3_list the competence tags and ind_l1_list the industry tags.
     */
    private void loadTags() {
        IdoipoDataFetcher dataFetcher = new IdoipoDataFetcher(this);
        Map<String, String> params = new HashMap<>();
        params.put("action", "ind_l2_list");
        dataFetcher.idoipo_postRequest("http://api.orderdesk.example/api/order", params, new TagResponseCallback(hotTagAdapter));
        // A fresh map is built for each request, so changing the action never alters a map already
        // handed to an earlier call.
        params = new HashMap<>();
        params.put("action", "ind_l3_list");
        dataFetcher.idoipo_postRequest("http://api.orderdesk.example/api/order", params, new TagResponseCallback(competenceTagAdapter));
        params = new HashMap<>();
        params.put("action", "ind_l1_list");
        dataFetcher.idoipo_postRequest("http://api.orderdesk.example/api/order", params, new TagResponseCallback(industryTagAdapter));
    }

    /**
     * Lays the tags out in a vertical list with a spacing decoration of 2 and nested scrolling
     * off. Fixed size is off because rows are added when the tag responses arrive.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new WrappingLinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerSpacing.SpacingItemDecoration(2));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
    }
}

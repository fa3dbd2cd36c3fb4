/*
 * Lets the user pick one agency type from a tag list to filter consultants. Tags are built from
 * type data cached in preferences, or, when nothing is cached, from a get_agency_type request
 * whose reply goes to FilterDataCallback. selectedType holds the current choice and has package
 * access, so helpers such as FilterTagClickListener can reach it. Each of the three buttons writes
 * the choice to preferences, with -1 standing for none, and only submit also broadcasts it.
 */
package com.selvozo.idoipo.activity.agent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.model.agent.AgencyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tagview.TagView;

public class AgentFilterActivity extends AppCompatActivity implements View.OnClickListener {
    TagView tagView;
    List<AgencyType> agencyTypes = new ArrayList<>();
    /**
     * null means nothing is chosen; submit, cancel and clear store that as -1.
     */
    Integer selectedType = null;
    String selectedName = null;
    /**
     * Read from the launching Intent and sent back unchanged in the submit broadcast.
     */
    private int currentItem = 0;
    tagview.TagClickListener tagClickListener = new FilterTagClickListener(this);

    /**
     * Grey text, a transparent background (color 0) and a light border. The radius is the same 4.0
     * as in the selected style, so both kinds of tag have the same shape.
     */
    void applyUnselectedStyle(tagview.TagItem tagItem) {
        tagItem.textColor = getResources().getColor(
            R.color.system_subsidiary_info);
        tagItem.backgroundColor = 0;
        tagItem.borderColor = Color.parseColor("#ccced5");
        tagItem.radius = 4.0F;
    }

    /**
     * Filled with the system color, with a matching border and white text.
     */
    final void applySelectedStyle(tagview.TagItem tagItem) {
        tagItem.textColor = getResources().getColor(
            R.color.system_text_white);
        tagItem.backgroundColor = getResources().getColor(
            R.color.system_color);
        tagItem.borderColor = getResources().getColor(
            R.color.system_color);
        tagItem.radius = 4.0F;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_filter);
        currentItem = getIntent().getIntExtra("currentItem", 0);
        tagView = (TagView) findViewById(R.id.agencyTagview);
        tagView.setOnTagClickListener(tagClickListener);
        findViewById(R.id.v_cancel).setOnClickListener(this);
        findViewById(R.id.v_submit).setOnClickListener(this);
        findViewById(R.id.v_clear).setOnClickListener(this);
        loadFilterData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_submit:
                int selectedValue;
                // Example: selectedType 3 saves 3 and broadcasts type "3"; null saves -1 and sends
                // no type extra, and so does a selection of -1.
                if (selectedType != null) {
                    selectedValue = selectedType;
                } else {
                    selectedValue = -1;
                }
                AppPrefrence.saveConsultantSelectedData(IdoipoApplication.getInstance(), selectedValue);
                Intent intent = new Intent("consultantFilter");
                intent.putExtra("currentItem", currentItem);
                if (selectedType != null && selectedType != -1) {
                    intent.putExtra("type", selectedType.toString());
                }
                sendBroadcast(intent);
                finish();
                break;
            case R.id.v_cancel:
                // Cancel also saves the current choice, but it sends no broadcast.
                if (selectedType != null) {
                    AppPrefrence.saveConsultantSelectedData(IdoipoApplication.getInstance(), selectedType);
                } else {
                    AppPrefrence.saveConsultantSelectedData(IdoipoApplication.getInstance(), -1);
                }
                finish();
                break;
            case R.id.v_clear:
                // Clear resets the preference and the selection and rebuilds every tag in the
                // unselected style from agencyTypes, without closing the screen.
                AppPrefrence.saveConsultantSelectedData(IdoipoApplication.getInstance(), -1);
                selectedType = null;
                selectedName = null;
                // Removing the tags first means the rebuild below does not add duplicates.
                tagView.clearTags();
                for (AgencyType agencyType : agencyTypes) {
                    tagview.TagItem tagItem = new tagview.TagItem(agencyType.getId(), agencyType.getName());
                    applyUnselectedStyle(tagItem);
                    tagView.addTag(tagItem);
                }
                break;
        }
    }

    private void loadFilterData() {
        // Reset before loading, so if no tags get built, nothing is chosen.
        selectedType = null;
        selectedName = null;
        // Cached data is used first; the network request runs only when the cached string is null
        // or empty.
        if (!TextUtils.isEmpty(AppPrefrence.getConsultantFilterData(IdoipoApplication.getInstance()))) {
            applySavedFilter(AppPrefrence.getConsultantFilterData(IdoipoApplication.getInstance()));
        } else {
            IdoipoDataFetcher dataFetcher = new IdoipoDataFetcher(this);
            dataFetcher.setCallBack(new FilterDataCallback(this));
            Map<String, String> param = new HashMap<String, String>();
            param.put("action", "get_agency_type");
            dataFetcher.idoipo_postRequest(param);
        }
    }

    /**
     * Expects a reply shaped like {"code":0,"content":[...]}. The selection is restored from
     * preferences, and the tag whose id equals it gets the selected style.
     */
    void applySavedFilter(String filterData) {
        if (!TextUtils.isEmpty(filterData)) {
            try {
                JSONObject bodyObject = JSON.parseObject(filterData);
                if (bodyObject != null) {
                    Log.d("AgentFilterAgencyTypes", filterData);
                    Integer infoCode = bodyObject.getInteger("code");
                    if (infoCode != null && infoCode == 0) {
                        String content = bodyObject.getString("content");
                        // Replaces agencyTypes, so a later clear rebuilds tags from this list.
                        agencyTypes = JSONArray.parseArray(content, AgencyType.class);
                        if (agencyTypes != null && !agencyTypes.isEmpty()) {
                            selectedType = AppPrefrence.getConsultantSelectedData(IdoipoApplication.getInstance());
                            // selectedName becomes the all label, whatever type was restored.
                            selectedName = "全部";
                            for (AgencyType agencyType : agencyTypes) {
                                tagview.TagItem tagItem = new tagview.TagItem(agencyType.getId(), agencyType.getName());
                                if (agencyType.getId().equals(selectedType)) {
                                    applySelectedStyle(tagItem);
                                } else {
                                    applyUnselectedStyle(tagItem);
                                }
                                tagView.addTag(tagItem);
                            }
                        }
                    } else {
                        // A nonzero code shows the server's content text as a toast and builds no
                        // tags.
                        ToastUtils.showToast(this, bodyObject.getString("content"));
                    }
                }
            } catch (Exception e) {
                // Parse errors are only printed; the tag list is left as it was.
                e.printStackTrace();
            }
        }
    }
}

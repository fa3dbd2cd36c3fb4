/*
 * Lets the user pick a case category and returns it to the caller as JSON. onCreate posts a
 * request for the filter types, and its listener fills the picker. A pick returns {"caseType",
 * "caseTypeIndex"} with RESULT_OK, while the cancel item closes with no result.
 */
package com.selvozo.idoipo.activity.cases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.SelectionListFragment;
import com.selvozo.idoipo.activity.laws.LawHomeActivity;

public class CaseFilterActivity extends BaseActivity implements SelectionListFragment.OnItemClickedListener {
    SelectionListFragment filterPicker;
    private RequestQueue requestQueue;
    /**
     * Reused for the result; both keys are overwritten on each pick.
     */
    JSONObject filterJson = new JSONObject();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);
        loadFilterTypes();

        setToolbarTitle("案例筛选");
    }

    protected int getLayoutId() {
        return R.layout.case_filter;
    }

    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue so no pending filter request is processed after destruction.
        requestQueue.stop();
    }

    private void loadFilterTypes() {
        String url = String.format("%s%s", "http://www.app.example", "/jp/ajax/case_fenlei/");
        StringRequest request = new StringRequest(
                com.android.volley.Request.Method.POST,
                url,
                new CaseFilterResponseListener(this),
                new CaseFilterErrorListener(this));
        requestQueue.add(request);
    }

    public void onItemClicked(String clickedValue, int clickedIndex) {
        // The cancel footer arrives as a null item: close without a result.
        if (clickedValue == null) {
            finish();
            return;
        }
        // The value is trimmed first; CaseHomeActivity sends it as "fenlei" only when the index is
        // not 0.
        filterJson.put("caseType", clickedValue.trim());
        filterJson.put("caseTypeIndex", clickedIndex);

        Intent intent = new Intent(this, LawHomeActivity.class);
        // The caller reads this JSON string from the "data" extra in its onActivityResult.
        intent.putExtra("data", filterJson.toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

/*
 * Shows a list of basic-information strings that arrive in the "baseinfo" extra, handing them
 * unchanged to a LawBaseInfoAdapter on the list view of this screen's layout.
 */
package com.selvozo.idoipo.activity.laws;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.law.adapter.LawBaseInfoAdapter;

import java.util.ArrayList;

public class LawBaseInfoActivity extends BaseActivity {
    private LawBaseInfoAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The list is positional: LawCatalogActivity builds it in the order of its baseInfoKeys,
        // with an empty string for each missing value; the value is null if the extra is absent.
        ArrayList<String> items = intent.getStringArrayListExtra("baseinfo");

        setToolbarTitle("基本信息");
        ListView lstInfo = (ListView) findViewById(R.id.lst_law_base_info);
        adapter = new LawBaseInfoAdapter(getLayoutInflater(), items);
        lstInfo.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.law_base_info;
    }
}

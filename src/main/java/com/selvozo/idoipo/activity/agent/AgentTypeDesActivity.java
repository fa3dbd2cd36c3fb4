/*
 * A static introduction screen titled 介绍 that shows a list without dividers, with rows coming from
 * a TypeDescAdapter built on this activity's layout inflater.
 */
package com.selvozo.idoipo.activity.agent;

import android.os.Bundle;
import android.widget.ListView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.adapter.agent.TypeDescAdapter;

public class AgentTypeDesActivity extends BaseActivity {

    private TypeDescAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("介绍");
        ListView descListView = (ListView) findViewById(R.id.list_agent_type_des);
        descListView.setDividerHeight(0);
        adapter = new TypeDescAdapter(getLayoutInflater());
        descListView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain list_agent_type_des, which onCreate looks up.
        return R.layout.agent_type_des;
    }
}

/*
 * A static help screen titled 我要怎么做, opened from the home fragment's intro button. All of its
 * content comes from the activity_enteprise_explain layout.
 */
package com.selvozo.idoipo.activity.agent;

import android.os.Bundle;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;

public class ConsultExplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("我要怎么做");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enteprise_explain;
    }
}

/*
 * Shows the about page: a version label, the toolbar title, and a WebPageFragment that loads a
 * fixed url into frame_content, using the layout returned by getLayoutId.
 */
package com.selvozo.idoipo.activity.ssb;

import android.os.Bundle;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.WebPageFragment;
import com.selvozo.idoipo.global.AppPrefrence;

/**
 * 关于页面Activity
 */
public class AboutSsbActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView versionText = (TextView) findViewById(R.id.tv_versionNo);
        // The stored version follows a "v " prefix, so version 2.1 shows as "v 2.1".
        versionText.setText("v " + AppPrefrence.getCurVersionNo(this));

        setToolbarTitle("关于星河");

        // The page address reaches the fragment under the "url" argument key.
        WebPageFragment pageFragment = new WebPageFragment();
        Bundle arg = new Bundle();
        arg.putString("url", "http://www.company.example/cms/pros/6512bd43d9caa6e02c990b0a82652dca.txt");
        pageFragment.setArguments(arg);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, pageFragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_ssb_des;
    }
}

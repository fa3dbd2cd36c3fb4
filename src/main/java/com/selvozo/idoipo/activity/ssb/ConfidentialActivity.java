/*
 * Shows the confidentiality pledge page: getLayoutId supplies the layout, and onCreate sets the
 * toolbar title and fills frame_content with a WebPageFragment whose url argument points at a
 * fixed text page.
 */
package com.selvozo.idoipo.activity.ssb;

import android.os.Bundle;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.WebPageFragment;

/**
 * 保密承诺页面
 */
public class ConfidentialActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.confidential;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("星河保密承诺");
        WebPageFragment pageFragment = new WebPageFragment();
        Bundle arg = new Bundle();
        arg.putString("url", "http://www.company.example/cms/pros/c20ad4d76fe97759aa27a0c99bff6710.txt");
        pageFragment.setArguments(arg);
        // replace drops any fragment already in frame_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, pageFragment).commit();
    }
}

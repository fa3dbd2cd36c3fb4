/*
 * Shows the privacy terms by loading a remote text page into a WebPageFragment inside fl_content.
 */
package com.selvozo.idoipo.activity.user;

import android.os.Bundle;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.WebPageFragment;

/**
 * The privacy terms, a text page shown the same way as the two service agreements.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.privacy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("隐私条款");

        WebPageFragment webPageFragment = new WebPageFragment();
        Bundle bundle = new Bundle();
        // WebPageFragment reads its address from the "url" argument, so the argument must be set
        // before the fragment is added.
        bundle.putString("url", "http://www.corp-service.example/cms/pros/privacy.txt");
        webPageFragment.setArguments(bundle);
        // replace puts the page into the container each time onCreate runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, webPageFragment).commit();
    }
}

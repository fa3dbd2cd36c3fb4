/*
 * Shows the user's saved-items screen by placing a FollowedInvestorsFragment in the
 * frame_container view of its layout when the activity is created.
 */
package com.selvozo.idoipo.activity.corp;

import android.os.Bundle;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.investor.FollowedInvestorsFragment;

public class MyCollectsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.my_collects_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("我的收藏");
        FollowedInvestorsFragment fragment = new FollowedInvestorsFragment();
        // replace swaps out whatever is already in the container, so this one fragment is the only
        // one shown there.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}

/*
 * Shows the user's consultation records as two swipeable tabs, one per fragment. onCreate builds
 * the pager adapter and attaches it to the ViewPager from the shared tabbed layout, and only then
 * binds the tab strip to the pager. That order matters because PagerSlidingTabStrip reads its
 * pages and titles from the pager's adapter when it is bound.
 */
package com.selvozo.idoipo.activity.agentask;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;

public class AgentAskHomeActivity extends BaseActivity {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabs;
    private AgentAskPagerAdapter pagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("咨询记录");
        pagerAdapter = new AgentAskPagerAdapter(getSupportFragmentManager(),this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            tabs.setViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain the viewpager and tabs ids that onCreate looks up.
        return R.layout.basic_tabbed_activity;
    }

    /**
     * 咨询记录Fragment适配器.
     */
    public class AgentAskPagerAdapter extends FragmentPagerAdapter {

        private String titles[] = new String[]{"正在咨询","咨询历史"};
        private Context context;
        public AgentAskPagerAdapter(FragmentManager fm, Context c) {
            super(fm);
            context = c;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 creates an OngoingConsultFragment and position 1 a
            // ConsultHistoryFragment. Any other position leaves f null, but getCount limits
            // positions to the two titles.
            Fragment f = null;
            switch (position) {
                case 0:
                    f = new OngoingConsultFragment();
                    break;
                case 1:
                    f = new ConsultHistoryFragment();
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            // The page count follows the titles array, so adding a tab means adding both a title
            // and a case in getItem.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }




}

/*
 * Shows two consultation lists as swipeable tabs: a ViewPager is filled by an inner
 * FragmentPagerAdapter, and a PagerSlidingTabStrip bound to that pager takes its tab labels from
 * the adapter's page titles. The first page holds an OngoingConsultFragment and the second a
 * ConsultHistoryFragment, each created when the pager asks for it.
 */
package com.selvozo.idoipo.activity.companyask;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.agentask.ConsultHistoryFragment;
import com.selvozo.idoipo.activity.agentask.OngoingConsultFragment;
import com.selvozo.idoipo.activity.common.BaseActivity;

public class CompanyAskHomeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.basic_tabbed_activity;
    }

    private CompanyAskPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    public class CompanyAskPagerAdapter extends FragmentPagerAdapter {

        /**
         * Page count and tab labels both come from this array, so adding a page means adding a
         * title here and a matching case in getItem.
         */
        private String[] titles = {"正在咨询", "咨询历史"};
        private Context context;

        public CompanyAskPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Positions other than 0 and 1 fall through and return null; getCount keeps the pager
            // within the two valid positions.
            switch (position) {
                case 0:
                    fragment = new OngoingConsultFragment();
                    break;
                case 1:
                    fragment = new ConsultHistoryFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("咨询记录");
        pagerAdapter = new CompanyAskPagerAdapter(getSupportFragmentManager(), this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set before the tab strip is bound, because the strip reads the
        // pager's adapter for its titles when setViewPager is called.
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
    }
}

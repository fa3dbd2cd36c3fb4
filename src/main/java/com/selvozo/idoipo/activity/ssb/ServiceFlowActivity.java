/*
 * Two-tab screen of service flow pages. A FragmentPagerAdapter builds one ServiceFlowFragment per
 * tab, and the tab strip shows the adapter's titles and follows the pager. The pager and tab strip
 * are looked up in the layout named by getLayoutId.
 */
package com.selvozo.idoipo.activity.ssb;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;

public class ServiceFlowActivity extends BaseActivity {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("服务流程");
        ServiceFlowPagerAdapter serviceFlowPagerAdapter = new ServiceFlowPagerAdapter(getSupportFragmentManager(),this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(serviceFlowPagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The adapter must be set before setViewPager, because the strip reads the page count and
        // titles from it.
        tabStrip.setViewPager(viewPager);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.basic_tabbed_activity;
    }

    public class ServiceFlowPagerAdapter extends FragmentPagerAdapter {

        private Context context;
        /**
         * Titles must stay in the same order as the types that getItem assigns.
         */
        private String[] titles = new String[]{"融资服务流程", "咨询服务流程"};

        public ServiceFlowPagerAdapter(FragmentManager fm,Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the page, so
            // the arguments are fixed when the fragment is created.
            ServiceFlowFragment serviceFlowFragment = new ServiceFlowFragment();
            Bundle bundle = new Bundle();
            // Tab 0 gets type 1, the finance layout; every other tab gets type 0, the consulting
            // layout in ServiceFlowFragment.
            if(position == 0){
                bundle.putInt("type",1);
            }else{
                bundle.putInt("type",0);
            }
            serviceFlowFragment.setArguments(bundle);
            return serviceFlowFragment;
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

}

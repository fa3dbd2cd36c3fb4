/*
 * Hosts the user's notes as two swipeable tabs, law notes and case notes, on the shared tabbed
 * layout. onCreate gives NotePagerAdapter to the pager and only then binds the tab strip, which
 * builds its tabs from that pager's adapter.
 */
package com.selvozo.idoipo.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;

public class MyNoteHomeActivity extends BaseActivity {
    private NotePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    @Override
    protected int getLayoutId() {
        return R.layout.basic_tabbed_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("我的笔记");
        pagerAdapter = new NotePagerAdapter(getSupportFragmentManager(), this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
    }

    public class NotePagerAdapter extends FragmentPagerAdapter {
        private Context context;
        /**
         * The number of tabs and their titles come from this array. Index 0 is the law-notes tab
         * and index 1 the case-notes tab, matching getItem.
         */
        private String[] titles = {"法规", "案例"};

        public NotePagerAdapter(FragmentManager fm, Context ctx) {
            super(fm);
            context = ctx;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position){
                case 0:
                    f = new NoteLawFragment();
                    break;
                case 1:
                    f = new NoteCaseFragment();
                    break;
                // Any other position yields null; because getCount returns titles.length, the
                // pager asks only for 0 and 1.
                default:
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // This indexes titles directly, so it relies on the pager passing only positions below
            // getCount.
            return titles[position];
        }
    }

}

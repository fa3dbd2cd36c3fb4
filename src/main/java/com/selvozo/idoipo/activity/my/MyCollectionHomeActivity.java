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

/**
 * Screen with three swipeable tabs of the user's saved items. The shared tabbed layout supplies both
 * the pager and the tab strip.
 */
public class MyCollectionHomeActivity extends BaseActivity {
    private CollectionPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    @Override
    protected int getLayoutId() {
        return R.layout.basic_tabbed_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("我的收藏");
        pagerAdapter = new CollectionPagerAdapter(getSupportFragmentManager(), this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager needs its adapter before the tab strip is bound, because the strip reads the
        // tab count and titles from the pager's adapter.
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * The tab count comes from titles, so getItem must return a fragment for every index below
     * titles.length. Index 0 is the law tab, index 1 the case tab and index 2 the article tab.
     */
    public class CollectionPagerAdapter extends FragmentPagerAdapter {
        private Context context;
        private String[] titles = {"法规", "案例", "文章"};

        public CollectionPagerAdapter(FragmentManager fm, Context ctx) {
            super(fm);
            context = ctx;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position){
                case 0:
                    f = new CollectionLawFragment();
                    break;
                case 1:
                    f = new CollectionCaseFragment();
                    break;
                case 2:
                    f = new CollectionArticleFragment();
                    break;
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
            return titles[position];
        }
    }

}

/*
 * Shows two agreement documents as swipeable tabs, each page a WebPageFragment loading a fixed
 * text URL, and opens on the tab chosen by the caller. The titles array sets both the tab count
 * and the labels, while getItem picks the URL by position. Adding a tab therefore needs an entry
 * in both places.
 */
package com.selvozo.idoipo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.WebPageFragment;

public class AgreementActivity extends BaseActivity {

    private PagerSlidingTabStrip tabStrip;

    /**
     * Read from the type extra: missing or 0 opens the first tab, 1 the second.
     */
    private int initialType;

    public class AgreementPagerAdapter extends FragmentPagerAdapter {

        private String[] titles = {"融资服务协议", "咨询服务协议"};

        public AgreementPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            WebPageFragment webPageFragment = new WebPageFragment();
            Bundle bundle = new Bundle();
            // Any position other than 0 gets the second document.
            if (position == 0)
                bundle.putString("url", "http://www.corp-service.example/cms/pros/aab3238922bcc25a6f606eb525ffdc56.txt");
            else
                bundle.putString("url", "http://www.corp-service.example/cms/pros/c51ce410c124a10e0db5e4b97fc2af39.txt");

            // Passing the URL through arguments under the key url keeps it with the fragment when
            // the framework recreates it.
            webPageFragment.setArguments(bundle);
            return webPageFragment;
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
    protected int getLayoutId() {
        return R.layout.agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle("服务协议");

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        AgreementPagerAdapter adapter = new AgreementPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // The strip is attached after the pager has its adapter, because it reads the count and
        // titles from that adapter.
        tabStrip.setViewPager(viewPager);

        Intent intent = getIntent();
        initialType = intent.getIntExtra("type", 0);
        // ViewPager clamps an out-of-range index, so an unexpected type opens the nearest valid
        // tab.
        viewPager.setCurrentItem(initialType);
    }
}

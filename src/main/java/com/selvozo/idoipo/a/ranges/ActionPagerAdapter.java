/*
 * Supplies a view pager's pages from a PageProvider: the provider's title list sets both the page
 * count and each tab title, and each page fragment is created on demand by position. Because this
 * extends FragmentStatePagerAdapter, pages that leave the screen can be dropped and later rebuilt
 * through another createFragment call.
 */
package com.selvozo.idoipo.a.ranges;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ActionPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * getTitles may return null, which the adapter treats as zero pages with no titles.
     */
    public interface PageProvider {
        List<String> getTitles();

        Fragment createFragment(int position);
    }

    private PageProvider provider;
    private Context context;

    public ActionPagerAdapter(FragmentManager fm, Context context, PageProvider provider) {
        super(fm);
        if (context == null || provider == null) {
            throw new IllegalArgumentException("Arguments cannot be null!");
        }

        this.context = context;
        this.provider = provider;
    }

    @Override
    public Fragment getItem(int position) {
        return provider.createFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The position must lie within the title list, which getCount keeps true by using that
        // list's size.
        return provider.getTitles() == null ? null : provider.getTitles().get(position);
    }

    @Override
    public int getCount() {
        return provider.getTitles() == null ? 0 : provider.getTitles().size();
    }
}

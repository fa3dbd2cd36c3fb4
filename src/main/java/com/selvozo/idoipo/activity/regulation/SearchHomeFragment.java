/*
 * Shows the default content of the search screen: a swipeable pair of tabs for latest laws and
 * latest cases, with a tab strip bound to the pager. Pages come from a FragmentPagerAdapter on the
 * child fragment manager. The inflated view is cached, so re-creation returns it unchanged.
 */
package com.selvozo.idoipo.activity.regulation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.cases.CaseListFragment;
import com.selvozo.idoipo.activity.laws.LatestLawFragment;

public class SearchHomeFragment extends Fragment {
	private PagerSlidingTabStrip tabStrip;
	private SearchHomePagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private View rootView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returning the cached view keeps the pager, the adapter and its pages; nothing is
		// rebuilt.
		if (rootView != null) return rootView;

		rootView = inflater.inflate(R.layout.basic_tab_strip, null);

		pagerAdapter = new SearchHomePagerAdapter(this.getChildFragmentManager(), this.getActivity());

		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);

		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		tabStrip.setViewPager(viewPager);

		viewPager.setCurrentItem(0);

		return rootView;
	}

	public class SearchHomePagerAdapter extends FragmentPagerAdapter {
		private Context context;
		/**
		 * Tab labels. Their count also sets the number of pages, two.
		 */
		private String[] titles = new String[]{"最新法规", "最新案例"};


		public SearchHomePagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.context = context;
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 gives the laws page and 1 the cases page. Any other position would yield
			// null, but getCount limits the pager to 0 and 1.
			Fragment fragment = null;

			switch (position) {
				case 0:
					fragment = new LatestLawFragment();
					break;

				case 1:
					fragment = new CaseListFragment();
					break;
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
}

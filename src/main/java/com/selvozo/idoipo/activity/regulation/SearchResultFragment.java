/*
 * Shows search results in two tabs, laws and cases, each a list page that posts the query to the
 * server and fills its list from the reply. The outer fragment keeps the current query and a pager
 * adapter that gives each newly built page the query as its "q" argument. When a new query arrives
 * while this fragment is visible, updateQuery stores it in the adapter and calls
 * notifyDataSetChanged. The pager then calls getItemPosition for each live page, and that hook
 * hands the query to the page through QueryReceiver, so existing pages reload in place instead of
 * being rebuilt.
 */
package com.selvozo.idoipo.activity.regulation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.astuetz.PagerSlidingTabStrip;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.cases.CaseDetailActivity;
import com.selvozo.idoipo.activity.laws.LawDetailActivity;
import com.selvozo.idoipo.caseitem.adapter.CaseListAdapter;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ViewUtils;
import com.selvozo.idoipo.law.adapter.RegulationListAdapter;
import com.selvozo.idoipo.model.caseitem.CaseItem;
import com.selvozo.idoipo.model.regulation.RegulationListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends Fragment {
	PagerSlidingTabStrip tabStrip;
	ViewPager viewPager;
	SearchResultPagerAdapter adapter;

	private String query;
	private View rootView;

	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * Needs onCreateView to have run, since adapter and tabStrip are created there. The tab strip
	 * refresh keeps its titles in step with the pager.
	 */
	public void updateQuery(String query) {
		adapter.setQuery(query);
		adapter.notifyDataSetChanged();
		tabStrip.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Unlike the page fragments, this view is inflated anew on each call, with a new pager
		// adapter.
		rootView = inflater.inflate(R.layout.basic_tab_strip, null);

		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		adapter = new SearchResultPagerAdapter(getActivity(), getChildFragmentManager());

		// A query set through setQuery wins; the "q" argument is read only when no query has been
		// set.
		if (query == null) query = getArguments().getString("q");

		adapter.setQuery(query);

		viewPager.setAdapter(adapter);
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		tabStrip.setViewPager(viewPager);

		return rootView;
	}

	/**
	 * Results page for cases. It posts the query to the case endpoint, lists the returned cases,
	 * and opens the case detail screen for a tapped row. Its view is kept after the first build,
	 * so coming back reruns the stored query on the same list.
	 */
	public static class CaseResultFragment extends Fragment implements
			AdapterView.OnItemClickListener, QueryReceiver {
		/**
		 * Backing list shared with the adapter and filled by CaseResultCallback; it is cleared
		 * before every request.
		 */
		List<CaseItem> items;
		CaseListAdapter adapter;
		ProgressBar progressBar;

		private String query;
		private String caseUrl = "/jp/ajax/getmorecase_1/";

		private View rootView;
		private IdoipoDataFetcher fetcher;
		private ListView listView;
		private View emptyView;

		@Nullable
		@Override
		public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			// Reruns the stored query against the kept view instead of inflating again.
			if (rootView != null) {
				applyQuery(query);
				return rootView;
			}

			rootView = inflater.inflate(R.layout.basic_list_1, null);
			listView = (ListView) rootView.findViewById(
					R.id.lv_nopull_list);

			progressBar = (ProgressBar) rootView.findViewById(
					R.id.pb_loading_data);

			items = new ArrayList<>();
			adapter = new CaseListAdapter(inflater, items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);

			// Added to the root layout so the ListView can show it when items is empty. loadCases
			// hides it while a request is in flight.
			emptyView = ViewUtils.getEmptyView(inflater, "未找到数据");
			listView.setEmptyView(emptyView);
			((ViewGroup) rootView).addView(emptyView);

			fetcher = new IdoipoDataFetcher(getActivity());

			// The first build takes the query from the arguments set by
			// SearchResultPagerAdapter.getItem.
			query = getArguments().getString("q");
			applyQuery(query);

			return rootView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// A click on a row that is no longer backed by items is ignored.
			if (position < items.size()) {
				CaseItem item = items.get(position);
				Intent intent = new Intent(getActivity(),
						CaseDetailActivity.class);
				intent.putExtra("caseId",
						item.getId());
				startActivity(intent);
			}
		}

		private void loadCases(String query) {
			emptyView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);

			IdoipoApplication application = IdoipoApplication.getInstance();

			Map<String, String> params = new HashMap<>();

			// The uid parameter is left out when the application reports -1 as the current user
			// id.
			if (application.getCurrentUserId() != -1) {
				params.put("uid", String.valueOf(application.getCurrentUserId()));
			}

			params.put("q", query);

			// The reply goes to CaseResultCallback, which appends to items, redraws the list and
			// hides the progress bar.
			fetcher.postRequest(caseUrl, params, new CaseResultCallback(this));
		}

		@Override
		public void applyQuery(String query) {
			this.query = query;
			items.clear();
			adapter.notifyDataSetChanged();
			loadCases(query);
		}
	}

	/**
	 * Laws counterpart of CaseResultFragment. It posts to the law endpoint, hands the reply to
	 * RegulationListCallback, and opens the law detail screen with the tapped item's id and title.
	 */
	public static class LawResultFragment extends Fragment implements
			AdapterView.OnItemClickListener, QueryReceiver {
		List<RegulationListItem> items;
		RegulationListAdapter adapter;
		ProgressBar progressBar;

		private String lawUrl = "/jp/ajax/getmorelaw/";
		private String query;

		private View rootView;
		private IdoipoDataFetcher fetcher;
		private ListView listView;
		private View emptyView;

		@Nullable
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Reruns the stored query against the kept view instead of inflating again.
			if (rootView != null) {
				applyQuery(query);
				return rootView;
			}

			rootView = inflater.inflate(R.layout.basic_list_1, null);

			listView = (ListView) rootView
					.findViewById(R.id.lv_nopull_list);

			progressBar = (ProgressBar) rootView
					.findViewById(R.id.pb_loading_data);

			items = new ArrayList<>();
			adapter = new RegulationListAdapter(inflater, items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);

			emptyView = ViewUtils.getEmptyView(inflater, "未找到数据");
			listView.setEmptyView(emptyView);
			((ViewGroup) rootView).addView(emptyView);

			fetcher = new IdoipoDataFetcher(this.getActivity());

			// The first build takes the query from the arguments set by
			// SearchResultPagerAdapter.getItem.
			query = getArguments().getString("q");
			applyQuery(query);

			return rootView;
		}

		private void loadLaws(String query) {
			emptyView.setVisibility(View.INVISIBLE);

			progressBar.setVisibility(View.VISIBLE);
			IdoipoApplication application = IdoipoApplication.getInstance();

			Map<String, String> params = new HashMap<>();

			// The uid parameter is left out when the application reports -1 as the current user
			// id.
			if (application.getCurrentUserId() != -1) {
				params.put("uid", String.valueOf(application.getCurrentUserId()));
			}

			params.put("q", query);

			fetcher.postRequest(lawUrl, params,
					new RegulationListCallback(this));
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Positions at or past items.size() are ignored, so a tap while the list is being
			// refilled opens nothing.
			if (position < items.size()) {
				RegulationListItem item = items.get(position);
				Intent intent = new Intent();
				intent.putExtra("reguId", item.getId());
				intent.putExtra("reguTitle", item.getTitle());
				intent.setClass(this.getActivity(), LawDetailActivity.class);
				startActivity(intent);
			}
		}

		@Override
		public void applyQuery(String query) {
			this.query = query;
			items.clear();
			adapter.notifyDataSetChanged();
			loadLaws(query);
		}
	}

	/**
	 * Builds the two result pages and pushes query changes into live ones. FragmentPagerAdapter
	 * creates a page once per position and then reuses it, so the argument query matters only for
	 * a page's first build.
	 */
	public static class SearchResultPagerAdapter extends FragmentPagerAdapter {
		private String[] titles = new String[]{"法规", "案例"};
		Context context = null;


		/**
		 * Latest query. It is copied into the arguments of each newly created page and handed to
		 * live pages by getItemPosition.
		 */
		private String query;

		public SearchResultPagerAdapter(Context context,
				FragmentManager fm) {
			super(fm);

			this.context = context;
		}

		public void setQuery(String query) {
			this.query = query;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;

			// Position 0 is laws and 1 is cases, matching titles. Any other position gets no page
			// and no arguments.
			if (position == 0) {
				fragment = new LawResultFragment();
			} else if (position == 1) {
				fragment = new CaseResultFragment();
			}

			if (fragment != null) {
				Bundle args = new Bundle();
				args.putString("q", query);
				fragment.setArguments(args);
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

		@Override
		public int getItemPosition(Object object) {
			// ViewPager calls this for each held page after notifyDataSetChanged, and it is used
			// here to hand each page the new query. The inherited POSITION_UNCHANGED result keeps
			// the page instead of recreating it.
			if (object instanceof QueryReceiver) {
				((QueryReceiver)object).applyQuery(query);
			}
			return super.getItemPosition(object);
		}
	}

	/**
	 * Lets the adapter hand a query to either page type through one call without knowing which it
	 * holds.
	 */
	interface QueryReceiver {
		void applyQuery(String query);
	}
}

/*
 * Hosts the search screen: a search box, a portal with case and law library shortcuts, a frame for
 * the home tabs, and a second frame holding either recommendations or results. Tapping the hint or
 * closing the search puts the recommendation fragment in that second frame and hides the portal.
 * Submitting a query puts in, or updates, the result fragment. Each non-empty submitted query is
 * saved to SearchHistory on a background thread. The child fragments are created once and kept in
 * fields, so the same instances are reused on each switch.
 */
package com.selvozo.idoipo.activity.regulation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.dao.SearchHistory;
import com.selvozo.idoipo.global.ViewUtils;

import bolts.Task;

public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener {
	SearchView searchView;
	LinearLayout searchHint;
	SearchHistory history;
	private View searchPortal;
	LayoutInflater inflater;
	private View rootView;
	private SearchHomeFragment homeFragment;
	private RecommendFragment recommendFragment;
	private SearchResultFragment resultFragment;
	private LinearLayout searchInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is reused when the fragment is shown again. Focus is dropped from the search
		// box, and the home tabs are added if missing.
		if (rootView != null) {
			searchView.clearFocus();
			showHomeFragment();
			return rootView;
		}

		this.inflater = inflater;

		rootView = inflater.inflate(R.layout.search_home, null);

		searchHint = (LinearLayout) rootView.findViewById(R.id.ll_search_hint);
		searchHint.setOnClickListener(new SearchHintClickListener(this));

		searchInput = (LinearLayout) rootView.findViewById(R.id.ll_search_input);

		searchView = (SearchView) rootView.findViewById(R.id.sv_library_search);
		// Expanded from the start so the text field is visible, then unfocused so the screen opens
		// without the field focused.
		searchView.setIconified(false);
		searchView.clearFocus();
		searchView.setOnQueryTextListener(this);
		searchView.setOnCloseListener(new SearchCloseListener(this));
		ViewUtils.customizeSearchView(searchView, getActivity(), "输入法规、案例关键词");

		searchPortal = rootView.findViewById(R.id.search_portal);

		rootView.findViewById(R.id.ll_case_library).setOnClickListener(new CaseLibraryClickListener(this));

		rootView.findViewById(R.id.ll_law_library).setOnClickListener(new LawLibraryClickListener(this));

		rootView.findViewById(R.id.btn_cancel).setOnClickListener(new CancelClickListener(this));

		history = new SearchHistory(getActivity());

		showHomeFragment();

		return rootView;
	}

	final void clearSearch() {
		searchView.setQuery("", false);
		showRecommendFragment();
	}

	final void showSearchPortal() {
		searchView.clearFocus();
		searchPortal.setVisibility(View.VISIBLE);
		searchHint.setVisibility(View.VISIBLE);
		showHomeFragment();
	}

	/**
	 * Adds the home tabs only on the first call. Later calls do nothing, leaving the existing tabs
	 * in place.
	 */
	private void showHomeFragment() {
		if (homeFragment == null) {
			homeFragment = new SearchHomeFragment();
			FragmentManager manager = this.getChildFragmentManager();
			manager.beginTransaction().replace(R.id.frame_search_home, homeFragment).commit();
		}
	}

	final void showRecommendFragment() {
		// Created once and kept, so each switch replaces the result frame with the same instance
		// and its listener.
		if (recommendFragment == null) {
			recommendFragment = new RecommendFragment();

			recommendFragment.setListener(new RecommendQuerySetter(this));
		}

		FragmentManager manager = this.getChildFragmentManager();
		manager.beginTransaction().replace(R.id.frame_search_result, recommendFragment).commit();
		searchPortal.setVisibility(View.GONE);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Empty submissions are consumed without searching or saving to history.
		if (query.isEmpty()) return true;

		searchPortal.setVisibility(View.GONE);

		// The first submit passes the query as the "q" argument. Later submits set it directly,
		// and onCreateView prefers that value over the argument.
		if (resultFragment == null) {
			resultFragment = new SearchResultFragment();
			Bundle args = new Bundle();
			args.putString("q", query);
			resultFragment.setArguments(args);
		} else {
			resultFragment.setQuery(query);
		}

		// If the results are already visible, updateQuery pushes the new text into the existing
		// pages (rebuilding their view as well would run each page's search a second time).
		if (!resultFragment.isVisible()) {
			FragmentManager manager = this.getChildFragmentManager();
			manager.beginTransaction().replace(R.id.frame_search_result, resultFragment).commit();
		} else {
			resultFragment.updateQuery(query);
		}

		searchView.clearFocus();

		// Saving to history runs off the UI thread and is not awaited; its result is ignored.
		Task.callInBackground(new SearchSubmitTask(this, query));

		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false leaves text changes to SearchView's own handling, so no search runs
		// while typing.
		return false;
	}
}

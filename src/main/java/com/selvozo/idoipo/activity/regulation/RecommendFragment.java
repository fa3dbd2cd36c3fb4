/*
 * Shows two tag panels under the search box: past queries read from SearchHistory, and recommended
 * keywords fetched page by page from the server. Tapping a tag in either panel passes its text to
 * the RecommendListener. The clear and refresh buttons either empty the history or fetch the next
 * page. History is read on a background thread and drawn on the UI thread, while recommendations
 * arrive through RecommendResponseCallback, which replaces the recommended tags.
 */
package com.selvozo.idoipo.activity.regulation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.dao.SearchHistory;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.util.HashMap;
import java.util.Map;

import bolts.Task;
import tagview.TagItem;
import tagview.TagView;

public class RecommendFragment extends Fragment {
	RecommendListener listener;
	TagView historyTagView;
	SearchHistory history;
	TagView recommendTagView;
	/**
	 * Index of the next recommendation page to request. It goes up by one on each request and is
	 * reset to 0 by the callback when a page comes back empty.
	 */
	int page;
	private View rootView;
	private int tagTextColor;
	private int tagBorderColor;
	private IdoipoDataFetcher fetcher;

	public void setListener(RecommendListener listener) {
		this.listener = listener;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept across re-creation. On return only history is reloaded, so the
		// recommendation page is not advanced and the shown tags stay.
		if (rootView != null) {
			loadHistory();
			return rootView;
		}

		tagTextColor = getResources().getColor(R.color.system_text);
		tagBorderColor = getResources().getColor(R.color.system_text_content);

		rootView = inflater.inflate(R.layout.search_recommend, null);

		historyTagView = (TagView) rootView.findViewById(R.id.tagview_history);
		historyTagView.setOnTagClickListener(new HistoryTagClickListener(this));

		recommendTagView = (TagView) rootView.findViewById(R.id.tagview_recommend);
		recommendTagView.setOnTagClickListener(new RecommendTagClickListener(this));

		rootView.findViewById(R.id.view_clear_history).setOnClickListener(new ClearHistoryClickListener(this));

		rootView.findViewById(R.id.view_refresh_recommend).setOnClickListener(new RefreshRecommendClickListener(this));

		history = new SearchHistory(getActivity());

		fetcher = new IdoipoDataFetcher(getActivity());

		reload();

		return rootView;
	}

	private void reload() {
		loadHistory();
		loadRecommend();
	}

	final void loadHistory() {
		Task.callInBackground(new LoadHistoryTask(this)).onSuccess(new LoadHistoryContinuation(this), Task.UI_THREAD_EXECUTOR);
	}

	final void loadRecommend() {
		Map<String, String> args = new HashMap<>();
		args.put("page", String.valueOf(page));
		args.put("size", "10");
		// Advanced before the reply arrives, so a failed request still moves on: the first call
		// asks for page 0, the next for page 1.
		page++;
		fetcher.postRequest("/jp/ajax/show_key/", args, new RecommendResponseCallback(this));
	}

	/**
	 * Relies on the colours read in onCreateView, so tags should only be built after the view
	 * exists.
	 */
	TagItem createTag(String tag) {
		TagItem item = new TagItem(tag);
		item.radius = 5;
		item.textColor = tagTextColor;
		item.backgroundColor = Color.TRANSPARENT;
		item.borderColor = tagBorderColor;

		return item;
	}

	public interface RecommendListener {
		void onPick(String tag);
	}
}

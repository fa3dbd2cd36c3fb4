/*
 * Lets the user pick investor filters in three grids: levels and domains allow many choices,
 * ranges only one. The options JSON comes from the copy cached in AppPrefrence or, when none is
 * cached, from the investor_filter request. Either way applyFilterData parses it in a background
 * task and FilterLoadContinuation takes the result on the UI thread. Submit builds the filter JSON
 * in the background for FilterBroadcastContinuation. Cancel runs FilterSaveTask, then
 * FilterFinishContinuation.
 */
package com.selvozo.idoipo.activity.investor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.a.ranges.SelectableListAdapter;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.SelectableItem;
import com.selvozo.idoipo.view.WrappingGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestorFilterActivity extends AppCompatActivity implements
        View.OnClickListener {
	/**
	 * These are the adapters' backing lists. The parse methods clear and refill them in place, so
	 * each adapter keeps the same instance.
	 */
	List<SelectableItem> levelItems = new ArrayList<>();
	List<SelectableItem> domainItems = new ArrayList<>();
	List<SelectableItem> rangeItems = new ArrayList<>();
	private SelectableListAdapter levelAdapter;
	private SelectableListAdapter domainAdapter;
	private SelectableListAdapter rangeAdapter;
	/**
	 * Ids to pre-select, where null means none. The parse methods mark matching items as selected.
	 */
	List<String> selectedLevels = null;
	List<String> selectedDomains = null;
	List<String> selectedRanges = null;
	/**
	 * Raw options JSON; once this is non-empty, fetchFilterData sends no request.
	 */
	String savedFilterJson;
	/**
	 * Parsed options read by restoreFilterSelection, which needs this to be non-null.
	 */
	JSONObject savedFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.investor_filter);

		findViewById(R.id.v_cancel).setOnClickListener(this);
		findViewById(R.id.v_submit).setOnClickListener(this);
		findViewById(R.id.tv_clear).setOnClickListener(this);


		setupRecyclerView((RecyclerView) findViewById(R.id.recycler_list_city));
		RecyclerView levelRecycler = (RecyclerView) findViewById(R.id.recycler_list_levels);
		levelAdapter = new SelectableListAdapter(this, levelItems);
		levelRecycler.setAdapter(levelAdapter);
		setupRecyclerView(levelRecycler);

		RecyclerView domainRecycler = (RecyclerView) findViewById(R.id.recycler_list_domains);
		domainAdapter = new SelectableListAdapter(this, domainItems);
		domainRecycler.setAdapter(domainAdapter);
		setupRecyclerView(domainRecycler);

		final RecyclerView rangeRecycler = (RecyclerView) findViewById(R.id.recycler_list_ranges);
		rangeAdapter = new SelectableListAdapter(this, rangeItems);
		rangeAdapter.setMultiSelect(false);
		rangeRecycler.setAdapter(rangeAdapter);
		setupRecyclerView(rangeRecycler);

		// The cached options win over a network fetch. Setting savedFilterJson here also turns a
		// later fetchFilterData call into a no-op.
		if (!TextUtils.isEmpty(AppPrefrence.getInvestorFilterData(IdoipoApplication.getInstance()))) {
			savedFilterJson = AppPrefrence.getInvestorFilterData(IdoipoApplication.getInstance());
			applyFilterData(savedFilterJson);
		} else {
			fetchFilterData();
		}
	}

	private void fetchFilterData() {
		if (!TextUtils.isEmpty(savedFilterJson)) {
			Log.d("refreshFilterData", "refreshFilterData");
		} else {
			IdoipoDataFetcher dataFetcher = new IdoipoDataFetcher(this);
			Map<String, String> params = new HashMap<>();
			params.put("action", "investor_filter");
			dataFetcher.idoipo_postRequest("http://api.invest-app.example/api/order", params, new InvestorFilterCallback(this));
		}
	}

	void applyFilterData(String jsonString) {
		if(!TextUtils.isEmpty(jsonString)){
			// Parsing runs off the main thread. The continuation is pinned to UI_THREAD_EXECUTOR
			// because it follows on to view and adapter work.
			bolts.Task.callInBackground(new FilterDataLoader(this, jsonString))
					.continueWithTask(new FilterLoadContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
		}
	}

	/**
	 * Rebuilds the three option lists from savedFilter's level, area and range strings and
	 * notifies each adapter. It has to run on the UI thread.
	 */
	final void restoreFilterSelection(){
		JSONObject filter = savedFilter;
		filter.getString("location");
		String levelString = filter.getString("level");
		String areaString = filter.getString("area");
		String rangeString = filter.getString("range");
		parseFilterItems(levelString, levelItems, InvestorFilterType.Level);
		levelAdapter.notifyDataSetChanged();
		parseFilterItems(areaString, domainItems, InvestorFilterType.Domain);
		domainAdapter.notifyDataSetChanged();
		parseRangeItems(rangeString);
		rangeAdapter.notifyDataSetChanged();
	}

	private enum InvestorFilterType {
		Level, Domain, Range
	}

	/**
	 * Splits "id_label|id_label" text into items, so "1_A|2_B" gives ids 1 and 2. A segment
	 * without exactly one underscore, such as "3" or "4_x_y", is skipped. Only the Level and
	 * Domain types are matched against saved selections.
	 */
	private void parseFilterItems(String joined, List<SelectableItem> items,
								  InvestorFilterType filterType) {
		items.clear();
		String[] pairs = joined.split("\\|");
		for (String item : pairs) {
			String[] vals = item.split("_");
			if (vals.length == 2) {
				SelectableItem selectableItem = new SelectableItem(vals[0], vals[1]);
				if (filterType == InvestorFilterType.Level) {
					if (selectedLevels != null && selectedLevels.contains(selectableItem.id))
						selectableItem.selected = true;
				} else if (filterType == InvestorFilterType.Domain) {
					if (selectedDomains != null && selectedDomains.contains(selectableItem.id))
						selectableItem.selected = true;
				}
				items.add(selectableItem);
			}
		}
	}

	/**
	 * Each "min_max" segment that is kept gets a sequential id from 0, a label from formatRange,
	 * and min/max in extras. For "0_100|100_null" the ids are 0 and 1, and the second item stores
	 * only min. Skipped segments do not advance the id.
	 */
	private void parseRangeItems(String joined) {
		rangeItems.clear();
		String[] pairs = joined.split("\\|");
		int i = 0;
		for (String pair : pairs) {
			String[] vals = pair.split("_");
			if (vals.length == 2) {
				SelectableItem item = new SelectableItem(i + "",
						CommonUtils.formatRange(vals[0], vals[1], null));
				Bundle extra = new Bundle();
				extra.putString("min", vals[0]);
				// an upper bound of "null" means the range has no maximum
				if (!"null".equals(vals[1]))
					extra.putString("max", vals[1]);
				item.extras = extra;
				if (selectedRanges != null && selectedRanges.contains(item.id))
					item.selected = true;
				rangeItems.add(item);
				i++;
			}
		}

	}

	private void clearSelections(List<SelectableItem> items) {
		for (SelectableItem item : items) {
			item.selected = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.v_cancel: {
				// The finish continuation runs only after FilterSaveTask completes in the
				// background.
				bolts.Task.callInBackground(new FilterSaveTask(this)).continueWithTask(new FilterFinishContinuation(this));
			}
			break;
			case R.id.v_submit:
				submitFilter();
				break;
			// Only deselects items; the option lists and stored JSON are left intact.
			case R.id.tv_clear:
				clearSelections(levelItems);
				levelAdapter.notifyDataSetChanged();
				clearSelections(rangeItems);
				rangeAdapter.notifyDataSetChanged();
				clearSelections(domainItems);
				domainAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	/**
	 * Collects the ids of selected items in list order and joins them through CommonUtils.joinList
	 * with a comma separator.
	 */
	String joinSelectedIds(
			List<SelectableItem> items) {
		List<String> selectedIds = new ArrayList<>();
		for (SelectableItem item : items) {
			if (item.selected)
				selectedIds.add(item.id);
		}
		return CommonUtils.joinList(selectedIds, ",");
	}

	private void setupRecyclerView(RecyclerView rv) {
		rv.setItemAnimator(new DefaultItemAnimator());
		rv.setLayoutManager(new WrappingGridLayoutManager(this, 3));
		rv.setNestedScrollingEnabled(false);
		rv.setHasFixedSize(true);
	}

	/**
	 * The filter JSON is built in a background task, and FilterBroadcastContinuation receives its
	 * result.
	 */
	private void submitFilter() {
		bolts.Task.callInBackground(new FilterJsonBuilder(this)).continueWithTask(new FilterBroadcastContinuation(this));
	}
}

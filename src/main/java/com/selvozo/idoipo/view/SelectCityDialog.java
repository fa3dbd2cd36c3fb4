/*
 * Lets the user pick a province, city and district from three linked wheels fed by
 * CityDataService, where each entry is a pair of code (first) and display name (second). Choosing
 * a province loads its cities, each city load also loads the districts of the first city, and
 * turning the city wheel reloads districts. The three lists are shared by reference with their
 * adapters, so refilling a list and notifying its adapter redraws the wheel. updateProvices starts
 * the chain and uses the province wheel, so it expects onCreate to have run. OK hands the three
 * current pairs to the listener.
 */
package com.selvozo.idoipo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.service.CityDataService;

import java.util.ArrayList;
import java.util.List;

public class SelectCityDialog extends Dialog {
	AbstractWheel provinceWheel;
	AbstractWheel cityWheel;
	AbstractWheel districtWheel;

	NameListAdapter provincesAdapter;
	
	List<Pair<String,String>> provinces = new ArrayList<Pair<String,String>>();
	List<Pair<String,String>> cities = new ArrayList<Pair<String,String>>();
	List<Pair<String,String>> districts = new ArrayList<Pair<String,String>>();
	private CityDataService cityDataService;
	
	/**
	 * The integer picks which list the shared listener class refills: 1 for cities, 2 for
	 * districts.
	 */
	private CityDataResultListener cityDataListener = new CityDataResultListener(1);
	private CityDataResultListener districtDataListener = new CityDataResultListener(2);
	
	private NameListAdapter citiesAdapter;
	private NameListAdapter districtsAdapter;
	
	/**
	 * Only the data service is set up here; the wheels and lists are filled later, in onCreate and
	 * updateProvices.
	 */
	public SelectCityDialog(Context context, List<Pair<String,String>> provinces) {
		super(context);
		cityDataService = new CityDataService(context);
	}
	
	public interface OnCitySelectListener{
		void onSelect(Pair<String,String> province, Pair<String,String> city, Pair<String, String> district);
	}
	
	OnCitySelectListener onCitySelectListener;
	public void setOnCitySelectListener(OnCitySelectListener onCitySelectListener){
		this.onCitySelectListener = onCitySelectListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView because window features cannot be
		// changed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_city_select);
		
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		provinceWheel = (AbstractWheel) findViewById(R.id.wheel_province);
		provinceWheel.setCyclic(false);
		provinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// Each province change starts a city load keyed by the province code, which in
				// turn reloads districts.
				String provinceCode = provinces.get(newValue).first;
				updateCities(provinceCode);
			}
		});

		cityWheel = (AbstractWheel) findViewById(R.id.wheel_city);
		cityWheel.setCyclic(false);
		// The adapter wraps the cities list itself, which is why later refills only need clear,
		// addAll and a notify.
		citiesAdapter = new NameListAdapter(getContext(), cities);
		cityWheel.setViewAdapter(citiesAdapter);
		cityWheel.setVisibleItems(6);
		cityWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				String cityCode = cities.get(newValue).first;
				updateDistricts(cityCode);
			}
		});

		districtWheel = (AbstractWheel) findViewById(R.id.wheel_district);
		districtWheel.setCyclic(false);
		districtsAdapter = new NameListAdapter(getContext(), districts);
		districtWheel.setViewAdapter(districtsAdapter);
		districtWheel.setVisibleItems(6);

		Window window = this.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(window.getAttributes());
		// Fixed initial size in pixels; it is replaced by full width and wrapped height once
		// province data arrives.
		lp.width = 500;
		lp.height = 350;
		window.setAttributes(lp);

		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				if(onCitySelectListener != null){
					// Each wheel's current index is used directly into its list, so all three
					// lists must hold an entry at that index when OK is pressed.
					onCitySelectListener.onSelect(
							provinces.get(provinceWheel.getCurrentItem()), 
							cities.get(cityWheel.getCurrentItem()),
							districts.get(districtWheel.getCurrentItem()));
				}
				dismiss();
			}
		});
	}
	
	public void updateProvices(){
		cityDataService.getProvinces(new CityDataService.OnDataListener() {
			@Override
			public void onData(List<Pair<String, String>> data, int currentIndex) {
				provinces.clear();
				if(data != null)
					provinces.addAll(data);
				// The adapter is made on the first delivery only; later deliveries reuse it
				// because it points at the same provinces list.
				if(provincesAdapter == null){
					provincesAdapter = new NameListAdapter(getContext(), provinces);
					provinceWheel.setViewAdapter(provincesAdapter);
				}
				provinceWheel.setVisibleItems(6);
				if(provinces.size() > 0) updateCities(provinces.get(0).first);
				provincesAdapter.notifyDataSetChanged();
				provinceWheel.setCurrentItem(currentIndex);

				Window window = getWindow();
				WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
				wlp.copyFrom(window.getAttributes());
				wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
				wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(wlp);
			}
		});
	}
	
	final void updateCities(String provinceCode){
		cityDataService.getCities(provinceCode, cityDataListener);
	}
	
	final void updateDistricts(String cityCode){
		cityDataService.getDistricts(cityCode, districtDataListener);
	}

	private class CityDataResultListener implements CityDataService.OnDataListener {
		private int type;

		public CityDataResultListener(int type) {
			this.type = type;
		}

		@Override
		public void onData(List<Pair<String, String>> data, int currentIndex) {
			List<Pair<String,String>> datas = null;
			NameListAdapter adapter = null;
			// Cities are handled inline so the district load can follow with the first city's
			// code; districts go through the shared refill block below.
			switch (type) {
			case 1:
				cities.clear();
				cities.addAll(data);
				citiesAdapter.notifyDataSetChanged();
				cityWheel.setCurrentItem(currentIndex);
				// Districts always follow the first city of the new list, not the one at
				// currentIndex.
				updateDistricts(data.get(0).first);
				break;
			case 2:
				datas = districts;
				adapter = districtsAdapter;
				// The district wheel is positioned before its list is replaced below.
				districtWheel.setCurrentItem(currentIndex);
				break;
			}
			if (datas != null && adapter != null) {
				datas.clear();
				datas.addAll(data);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public class NameListAdapter extends AbstractWheelTextAdapter{
		List<Pair<String,String>> items = new ArrayList<Pair<String,String>>();
		
		protected NameListAdapter(Context context, List<Pair<String,String>> items) {
			super(context, R.layout.wheel_text_centered, R.id.text);
			// With a null list the adapter keeps its own empty list and shows nothing.
			if(items != null)
				this.items = items;
		}

		@Override
		protected java.lang.CharSequence getItemText(int index) {
			return items.get(index).second;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}
		
		/**
		 * Exposes the base class's invalidation event so the dialog can redraw a wheel after its
		 * list changes in place.
		 */
		public void notifyDataSetChanged() {
			notifyDataInvalidatedEvent();
		}
		
	}
}

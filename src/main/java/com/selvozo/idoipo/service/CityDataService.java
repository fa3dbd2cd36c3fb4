/*
 * Loads province, city and district lists as id/name pairs for pickers. It tries three sources in
 * turn: a static in-memory cache, the raw reply saved in preferences, and a POST to the server. A
 * preference hit or a network reply goes through parseAsync. parseAsync runs LocationParser on a
 * background thread to fill the caches and save the reply, then runs ParseResultDispatcher on the
 * UI thread to call the listener. While parsing, the service also records where the current user's
 * own province, city and district sit, and passes that index along so a picker can preselect it.
 */
package com.selvozo.idoipo.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CityDataService {
	
	private IdoipoDataFetcher dataFetcher;
	Context context;
	
	/**
	 * These are positions of the current user's entries in the parsed lists. Only parseLocations
	 * sets them, and the cache paths and ParseResultDispatcher read them.
	 */
	int provinceIndex = 0;
	int cityIndex = 0;
	int districtIndex = 0;
	
	private static final String TAG = "CityDataService";
	
	static enum LocationType {
		Province,
		City,
		District
	}
	
	/**
	 * Receives a location list and the index to preselect. The list is null when the server reply
	 * carried a non-zero code.
	 */
	public static interface OnDataListener {
		
		void onData(List<Pair<String, String>> data, int index);
		
	}
	
	public CityDataService(Context context) {
		this.context = context;
		this.dataFetcher = new IdoipoDataFetcher(context);
	}
	
	/**
	 * These caches are static, so every instance shares them. Cities are keyed by province id and
	 * districts by city id.
	 */
	static List<Pair<String, String>> provinceCache; 
	static Map<String, List<Pair<String, String>>> cityCache = new HashMap<String, List<Pair<String, String>>>();
	static Map<String, List<Pair<String, String>>> districtCache = new HashMap<String, List<Pair<String, String>>>();
	
	public void getProvinces(final OnDataListener callback) {
		if (callback == null) return;
		
		// return cache if possible
		if (provinceCache != null && provinceCache.size() > 0) {
			callback.onData(provinceCache, provinceIndex);
			return;
		}
		
		// read from preference
		String cachedResponse = AppPrefrence.getProvinceData(context);
		if(!TextUtils.isEmpty(cachedResponse)) {
			Log.d(TAG, "getProvinces cache hit");
			// The saved value is the whole JSON reply, so it is parsed again and its code checked
			// just as a fresh reply would be.
			parseAsync(cachedResponse, callback, null, LocationType.Province);
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "loc_province_list");
		
		dataFetcher.idoipo_postRequest("http://api.example/api/order", params, new ProvinceResponseCallback(this, callback));
	}
	
	
	public void getCities(final String provinceId, final OnDataListener callback) {
		String postUrl = "http://api.example/api/order";
		
		if (cityCache.containsKey(provinceId)) {
			callback.onData(cityCache.get(provinceId), cityIndex);
			return;
		}
		
		String cachedResponse = AppPrefrence.getCitiesData(context, provinceId);
		if(!TextUtils.isEmpty(cachedResponse)) {
			Log.d(TAG, "getCities cache hit");
			parseAsync(cachedResponse, callback, provinceId, LocationType.City);
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "loc_city_list");
		params.put("pid", provinceId);
		
		dataFetcher.idoipo_postRequest(postUrl, params, new CityResponseCallback(this, callback, provinceId));
	}
	
	public void getDistricts(final String cityId, final OnDataListener callback) {
		String postUrl = "http://api.example/api/order";
		
		if (districtCache.containsKey(cityId)) {
			callback.onData(districtCache.get(cityId), districtIndex);
			return;
		}
		
		String cachedResponse = AppPrefrence.getDistrictsData(context, cityId);
		if(!TextUtils.isEmpty(cachedResponse)) {
			Log.d(TAG, "getDistricts cache hit");
			parseAsync(cachedResponse, callback, cityId, LocationType.District);
			return;
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "loc_district_list");
		params.put("cid", cityId);
		
		dataFetcher.idoipo_postRequest(postUrl, params, new DistrictResponseCallback(this, callback, cityId));
	}
	
	/**
	 * Splits content of the form id_name|id_name and keeps only segments with exactly one
	 * underscore. Example: "1_A|2_B" with the user's province B gives [(1,A),(2,B)] and
	 * provinceIndex 1. i counts every segment, so the index equals the result position only while
	 * no earlier segment was dropped.
	 */
	List<Pair<String, String>> parseLocations(String data, LocationType type) {
		
		IdoipoApplication application = IdoipoApplication.getInstance();
		
		List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
		String[] locations = data.split("\\|");
		for (int i = 0; i < locations.length; i++) {
			String[] entry = locations[i].split("_");
			if (entry.length == 2) {
				result.add(new Pair<String, String>(entry[0], entry[1]));
				
				if (type == LocationType.Province) {
					Log.d(TAG, "province name = " + application.getCurrentUser().getProvince());
					if (entry[1].equals(application.getCurrentUser().getProvince())) {
						// An index is written only while it is still 0. Once it is non-zero, later
						// parses on this instance leave it in place.
						if (provinceIndex == 0) {
							provinceIndex = i;
						}
					}
				} else if (type == LocationType.City) {
					if (entry[1].equals(application.getCurrentUser().getCity())) {
						if (cityIndex == 0) {
							cityIndex = i;
						}
					}
				} else {
					if (entry[1].equals(application.getCurrentUser().getDistrict())) {
						if (districtIndex == 0) {
							districtIndex = i;
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * The continuation runs on the UI thread, so the listener may touch views. Parsing and the
	 * cache writes happen off that thread.
	 */
	final void parseAsync(final String response, OnDataListener callback, final String key, final LocationType type) {
		Callable<List<Pair<String, String>>> myCallable = new LocationParser(this, response, type, key);
		bolts.Task.callInBackground(myCallable).continueWithTask(new ParseResultDispatcher(this, callback, type), bolts.Task.UI_THREAD_EXECUTOR);
	}
	
}

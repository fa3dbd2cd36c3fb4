/*
 * Runs in the background during a location load. It parses the JSON reply, and when the code is 0
 * it turns the content string into id/name pairs through the service. It then puts them in the
 * matching static cache and saves the raw reply in preferences under the same key. Any other code
 * makes it return null.
 */
package com.selvozo.idoipo.service;

import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.global.AppPrefrence;

import java.util.List;
import java.util.concurrent.Callable;

class LocationParser implements Callable {
	
	final String json;
	final CityDataService.LocationType type;
	final CityDataService service;
	final String key;
	
	LocationParser(CityDataService service, String response, CityDataService.LocationType type, String key) {
		this.service = service;
		this.json = response;
		this.type = type;
		this.key = key;	
	}
	
	@Override
	public Object call() throws Exception {
		return parseResponse();
	}
	
	public List<Pair<String, String>> parseResponse() throws Exception {

		JSONObject object = JSON.parseObject(json);
		List<Pair<String, String>> result = null;

		// Only a code of 0 fills the caches, so a failed reply is neither cached nor saved.
		if (object.getIntValue("code") == 0) {
			String data = object.getString("content");

			result = service.parseLocations(data, type);
			switch (type) {
			case Province:
				CityDataService.provinceCache = result;
				// The whole reply is saved, not the parsed list, and the preference path in
				// CityDataService parses it again.
				AppPrefrence.saveProvinceData(service.context, json);
				break;
			case City:
				CityDataService.cityCache.put(key, result);
				AppPrefrence.saveCitiesdData(service.context, key, json);
				break;
			case District:
				CityDataService.districtCache.put(key, result);
				AppPrefrence.saveDistrictsData(service.context, key, json);
				break;
			}
		}

		return result;
	}
	
}

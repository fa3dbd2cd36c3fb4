/*
 * Hands a district reply to parseAsync under the city id given to getDistricts. That id keys both
 * the district cache and the saved reply, so each city's districts are stored separately.
 */
package com.selvozo.idoipo.service;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class DistrictResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

	final CityDataService.OnDataListener callback;
	final CityDataService service;
	final String cityId;
	
	DistrictResponseCallback(CityDataService service, CityDataService.OnDataListener callback, String cityId) {
		this.service = service;
		this.callback = callback;
		this.cityId = cityId;
	}
	
	@Override
	public void onResponse(String response) {
		service.parseAsync(response, callback, cityId, CityDataService.LocationType.District);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
	
}

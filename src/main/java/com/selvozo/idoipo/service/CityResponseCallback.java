package com.selvozo.idoipo.service;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

/**
 * The cityId field holds the province id passed by getCities. It keys both the city cache and the
 * saved city response.
 */
class CityResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

	final CityDataService.OnDataListener callback;
	final CityDataService service;
	final String cityId;
	
	CityResponseCallback(CityDataService service, CityDataService.OnDataListener callback, String cityId) {
		this.service = service;
		this.callback = callback;
		this.cityId = cityId;
	}
	
	@Override
	public void onResponse(String response) {
		service.parseAsync(response, callback, cityId, CityDataService.LocationType.City);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
	
}

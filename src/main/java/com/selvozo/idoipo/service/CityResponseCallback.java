package com.selvozo.idoipo.service;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

/**
 * Parses a city response under the province id passed by getCities, which keys both the city cache
 * and the saved city response.
 */
class CityResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

	final CityDataService.OnDataListener callback;
	final CityDataService service;
	final String provinceId;
	
	CityResponseCallback(CityDataService service, CityDataService.OnDataListener callback, String provinceId) {
		this.service = service;
		this.callback = callback;
		this.provinceId = provinceId;
	}
	
	@Override
	public void onResponse(String response) {
		service.parseAsync(response, callback, provinceId, CityDataService.LocationType.City);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
	
}

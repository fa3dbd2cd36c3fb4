/*
 * Hands a province reply to parseAsync with a null key. There is only one province list, kept in a
 * single static field and a single preference entry.
 */
package com.selvozo.idoipo.service;

import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class ProvinceResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

	final CityDataService.OnDataListener callback;
	final CityDataService service;
	
	ProvinceResponseCallback(CityDataService service, CityDataService.OnDataListener callback) {
		this.service = service;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(String response) {
		service.parseAsync(response, callback, null, CityDataService.LocationType.Province);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
	
}

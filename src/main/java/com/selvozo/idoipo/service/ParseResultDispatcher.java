/*
 * Runs on the UI thread after LocationParser finishes. It passes the parsed list, together with
 * the preselect index for its location type, to the listener.
 */
package com.selvozo.idoipo.service;

import android.util.Pair;

import java.util.List;

class ParseResultDispatcher implements bolts.Continuation {
	
	final CityDataService.OnDataListener callback;
	final CityDataService service;
	final CityDataService.LocationType type;
	
	ParseResultDispatcher(CityDataService service, CityDataService.OnDataListener callback, CityDataService.LocationType type) {
		this.service = service;
		this.callback = callback;
		this.type = type;
	}
	
	@Override
	public Object then(bolts.Task task) throws Exception {
		return dispatchResult(task);
	}

	public bolts.Task<String> dispatchResult(bolts.Task<List<Pair<String,String>>> task) throws Exception {
		if (callback != null) {
			int index = 0;
			// The index is read now, after parsing has set it, not when the load began.
			switch (type) {
			case Province:
				index = service.provinceIndex;
				break;
			case City:
				index = service.cityIndex;
				break;
			case District:
				index = service.districtIndex;
				break;
			}
			callback.onData(task.getResult(), index);
		}
		// Nothing is chained after this step, so a null result is enough.
		return null;
	}
	
}

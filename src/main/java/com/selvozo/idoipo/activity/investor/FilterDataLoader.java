/*
 * Callable that restores the filter screen's state: it parses the server's filter response into
 * the activity's savedFilter and reloads the three saved selections (levels, domains, ranges) from
 * preferences into lists. It writes straight into activity fields and returns null, so its only
 * output is that shared state.
 */
package com.selvozo.idoipo.activity.investor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;

import java.util.Arrays;
import java.util.concurrent.Callable;

class FilterDataLoader implements Callable<String> {
    final InvestorFilterActivity activity;
    final String filterStr;

    FilterDataLoader(InvestorFilterActivity activity, String filterStr) {
        this.activity = activity;
        this.filterStr = filterStr;
    }

    @Override
    public String call() throws Exception {
        return loadFilterData();
    }

    public String loadFilterData() throws Exception {
        JSONObject json = JSON.parseObject(filterStr);
        // A nonzero code leaves savedFilter as it was.
        if (json.getIntValue("code") == 0) {
            JSONObject filterContent = json.getJSONObject("content");
            activity.savedFilter = filterContent;
        }
        String selectedLevelData = AppPrefrence.getInvestorSelectedData(IdoipoApplication.getInstance(), "levels");
        // Each selection is stored as comma-joined ids, e.g. "2,5" becomes the list ["2", "5"];
        // these are the same keys FilterJsonBuilder and FilterSaveTask write.
        String[] levels = selectedLevelData.split(",");
        activity.selectedLevels = Arrays.asList(levels);
        String selectedDomainsData = AppPrefrence.getInvestorSelectedData(IdoipoApplication.getInstance(), "domains");
        String[] domains = selectedDomainsData.split(",");
        activity.selectedDomains = Arrays.asList(domains);
        String selectedRangesData = AppPrefrence.getInvestorSelectedData(IdoipoApplication.getInstance(), "ranges");
        String[] ranges = selectedRangesData.split(",");
        activity.selectedRanges = Arrays.asList(ranges);
        return null;
    }
}

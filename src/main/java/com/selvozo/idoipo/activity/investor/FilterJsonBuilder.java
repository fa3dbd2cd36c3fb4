/*
 * Callable that persists the current filter selections and turns them into the JSON string of
 * search parameters it returns. It writes the same preference keys that FilterDataLoader reads
 * back, then maps domain ids to "area", level ids to "lev" and the first selected range to "min"
 * and "max".
 */
package com.selvozo.idoipo.activity.investor;

import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.SelectableItem;

import java.util.concurrent.Callable;

class FilterJsonBuilder implements Callable<String> {
    final InvestorFilterActivity activity;

    FilterJsonBuilder(InvestorFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public String call() throws Exception {
        return buildFilterJson();
    }

    public String buildFilterJson() throws Exception {
        AppPrefrence.saveInvestorFilterData(IdoipoApplication.getInstance(), activity.savedFilterJson);
        AppPrefrence.saveInvestorSelectedData(IdoipoApplication.getInstance(), "levels", activity.joinSelectedIds(activity.levelItems));
        AppPrefrence.saveInvestorSelectedData(IdoipoApplication.getInstance(), "domains", activity.joinSelectedIds(activity.domainItems));
        AppPrefrence.saveInvestorSelectedData(IdoipoApplication.getInstance(), "ranges", activity.joinSelectedIds(activity.rangeItems));
        JSONObject json = new JSONObject();
        json.put("area", activity.joinSelectedIds(activity.domainItems));
        json.put("lev", activity.joinSelectedIds(activity.levelItems));
        // Only the first selected range counts, because the break skips any later selected ones.
        // Example: extras with min "100" and no max give {"min":"100"}, leaving max out of the
        // request.
        for (SelectableItem selectableItem : activity.rangeItems) {
            if (selectableItem.selected) {
                json.put("min", selectableItem.extras.getString("min"));
                if (selectableItem.extras.getString("max") != null) {
                    json.put("max", selectableItem.extras.getString("max"));
                }
                break;
            }
        }

        return json.toJSONString();
    }
}

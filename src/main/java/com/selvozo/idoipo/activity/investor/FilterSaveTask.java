/*
 * Callable that writes the activity's saved filter JSON and the comma-joined selected ids for
 * levels, domains and ranges into preferences, under the keys FilterDataLoader reads; it returns
 * null.
 */
package com.selvozo.idoipo.activity.investor;

import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;

import java.util.concurrent.Callable;

class FilterSaveTask implements Callable<Object> {
    final InvestorFilterActivity activity;

    FilterSaveTask(InvestorFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() throws Exception {
        // The same four writes open FilterJsonBuilder.buildFilterJson, which also builds the
        // search JSON; this task stops after them.
        AppPrefrence.saveInvestorFilterData(IdoipoApplication.getInstance(), activity.savedFilterJson);
        AppPrefrence.saveInvestorSelectedData(IdoipoApplication.getInstance(),
                "levels", activity.joinSelectedIds(activity.levelItems));
        AppPrefrence.saveInvestorSelectedData(IdoipoApplication.getInstance(),
                "domains", activity.joinSelectedIds(activity.domainItems));
        AppPrefrence.saveInvestorSelectedData(IdoipoApplication.getInstance(),
                "ranges", activity.joinSelectedIds(activity.rangeItems));
        return null;
    }
}

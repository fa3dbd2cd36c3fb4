/*
 * Callable that records a search keyword in the home screen's search history so a task runner can
 * perform the save; its result is always null.
 */
package com.selvozo.idoipo.activity.cases;

import java.util.concurrent.Callable;

class CaseSearchTask implements Callable {
    final CaseHomeActivity activity;
    final String keyword;

    CaseSearchTask(CaseHomeActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public Object call() throws Exception {
        return saveQuery();
    }

    public Void saveQuery() throws Exception {
        activity.searchHistory.addQuery(keyword);
        return null;
    }
}

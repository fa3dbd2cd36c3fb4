/*
 * Runnable that tells the home screen's pull-to-refresh list its refresh is done, ending the
 * loading indicator.
 */
package com.selvozo.idoipo.activity.cases;

class CaseHomeRefreshCompleteTask implements Runnable {
    final CaseHomeActivity activity;

    CaseHomeRefreshCompleteTask(CaseHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.onRefreshComplete();
    }
}

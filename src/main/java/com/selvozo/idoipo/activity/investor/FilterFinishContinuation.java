/*
 * Bolts continuation that closes the filter activity once the preceding task completes, ignoring
 * that task's result and returning null.
 */
package com.selvozo.idoipo.activity.investor;

import bolts.Continuation;
import bolts.Task;

class FilterFinishContinuation  implements Continuation<Object, Task<Object>>  {
    final InvestorFilterActivity activity;

    FilterFinishContinuation(InvestorFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Task<Object> then(Task<Object> result) throws Exception {
        return finishActivity(result);
    }

    public Task<Object> finishActivity(Task<Object> result) throws Exception {
        // Neither the result's value nor its error is checked here.
        activity.finish();
        return null;
    }
}

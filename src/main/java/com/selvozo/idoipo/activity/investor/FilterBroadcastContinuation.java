/*
 * Bolts continuation that takes the filter string produced by the previous task, broadcasts it
 * under the action "investorFilter" with the extra key "filter", and then closes the filter
 * screen.
 */
package com.selvozo.idoipo.activity.investor;

import android.content.Intent;
import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

class FilterBroadcastContinuation implements Continuation<String, Task<String>>  {
    final InvestorFilterActivity activity;

    FilterBroadcastContinuation(InvestorFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public Task<String> then(Task<String> result) throws Exception {
        return broadcastFilter(result);
    }

    public Task<String> broadcastFilter(Task<String> result) throws Exception {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("filter", result.getResult());
        intent.putExtras(bundle);
        intent.setAction("investorFilter");
        activity.sendBroadcast(intent);

        // Finishing comes after the send, so the screen closes only once the filter has been sent.
        activity.finish();
        return null;
    }
}

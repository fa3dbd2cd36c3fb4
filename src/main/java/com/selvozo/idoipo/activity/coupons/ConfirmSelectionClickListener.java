/*
 * Finishes the coupon picker with RESULT_OK. It returns the coupons whose adapter indexes are keys
 * of the selection map, as a JSON array under the "coupons" extra.
 */
package com.selvozo.idoipo.activity.coupons;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.Set;

class ConfirmSelectionClickListener implements View.OnClickListener {
    final SelectCouponsActivity activity;
    ConfirmSelectionClickListener(SelectCouponsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedCoupons.clear();
        Map<Integer, Boolean> selectionMap = activity.couponAdapter.getSelected();
        if (selectionMap != null){
            Set<Integer> selectedIndexList = selectionMap.keySet();
            for (Integer index : selectedIndexList){
                // Only the keys count, not their Boolean values. An index past the end of the
                // loaded list is skipped, so a stale selection cannot throw here.
                if (index.intValue() < activity.coupons.size()){
                    activity.selectedCoupons.add(activity.coupons.get(index.intValue()));
                }
            }
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("coupons", JSON.toJSONString(activity.selectedCoupons));
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}

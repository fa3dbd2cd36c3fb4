/*
 * Opens the agreement screen when the view it is attached to is tapped, passing a "type" extra of
 * 0 and launching from the editing activity it holds.
 */
package com.selvozo.idoipo.activity.corp;

import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.activity.user.AgreementActivity;

// 单击事件
class AgreementClickListener implements View.OnClickListener {
    final EditFinancingDemandActivity activity;

    AgreementClickListener(EditFinancingDemandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, AgreementActivity.class);
        intent.putExtra("type", 0);

        activity.startActivity(intent);
    }
}

/*
 * Opens the agreement screen from the consult pay screen when tapped, passing the int extra "type"
 * as 1. The appointment screen's agreement link sends the same value.
 */
package com.selvozo.idoipo.activity.qa;

import android.content.Intent;
import android.view.View;

import com.selvozo.idoipo.activity.user.AgreementActivity;

class PayAgreeContractListener implements View.OnClickListener {
    final ConsultPayActivity activity;

    PayAgreeContractListener(ConsultPayActivity consultPayActivity) {
        this.activity = consultPayActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, AgreementActivity.class);
        intent.putExtra("type", 1);
        this.activity.startActivity(intent);
    }
}

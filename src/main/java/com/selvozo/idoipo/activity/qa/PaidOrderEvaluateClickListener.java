package com.selvozo.idoipo.activity.qa;

import android.content.Intent;
import android.view.View;

/**
 * 已付款订单详情界面点击评价按钮的回调函数
 */
/*package local*/ class PaidOrderEvaluateClickListener implements View.OnClickListener {

    final PaidOrderInfoActivity owner;

    /*package local*/ PaidOrderEvaluateClickListener(PaidOrderInfoActivity paidOrderInfoActivity) {
        owner = paidOrderInfoActivity;
    }

    @Override
    public void onClick(View view) {
        // Sends the "evaluateOk" action to any registered receiver, then closes this screen.
        Intent intent = new Intent("evaluateOk");
        owner.sendBroadcast(intent);
        owner.finish();
    }
}

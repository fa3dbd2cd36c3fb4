/*
 * Handles the invite button on the investor detail screen by checking, in order, login, company
 * certification and the daily submission quota before opening the financing-demand editor for this
 * investor. Each failed check shows a message or opens the matching screen and stops.
 */
package com.selvozo.idoipo.activity.investor;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.selvozo.idoipo.activity.corp.EditFinancingDemandActivity;
import com.selvozo.idoipo.activity.user.CorpAuthApplicationActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.global.ToastUtils;

class InviteClickListener implements View.OnClickListener {
    final InitViewsContinuation parent;

    InviteClickListener(InitViewsContinuation parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (!parent.activity.app.hasLogined()) {
            Intent intent = new Intent(parent.activity, LoginGenenalActivity.class);
            parent.activity.startActivity(intent);
            return;
        }
        // An unauthorized user whose certification is under review only gets a toast saying orders
        // wait for approval; anyone else is told to apply for certification and is sent to the
        // application screen.
        if (!parent.activity.app.getCurrentUser().isAuthorized()) {
            if (parent.activity.app.getCurrentUser().isUnderCheck()) {
                ToastUtils.showToast(parent.activity, "认证审核中，审核通过才能下单");
            } else {
                ToastUtils.showToast(parent.activity, "请先申请成为认证企业用户");
                Intent intent = new Intent(parent.activity, CorpAuthApplicationActivity.class);
                parent.activity.startActivity(intent);
            }
            return;
        }
        // inviteAllowed is set by InviteQuotaCallback, and only to true when the server reports content
        // 0.
        if (!parent.activity.inviteAllowed) {
            Toast.makeText(parent.activity, "今日递交商业计划书次数已达上限", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(parent.activity, EditFinancingDemandActivity.class);
        // The editor receives the investor's user id under the key "investorId".
        intent.putExtra("investorId", parent.activity.investor.getUserid());
        parent.activity.startActivity(intent);
    }
}

/*
 * Drives the register screen's get-code button during the resend wait: each tick disables it and
 * shows the seconds left, and finishing restores its label and enables it.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.os.CountDownTimer;

class SmsCountDownTimer extends CountDownTimer {

    final RegisterActivity activity;
    SmsCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.getCodeButton.setText("获取验证码");
        activity.getCodeButton.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.getCodeButton.setEnabled(false);
        // Integer division truncates, so 59,800 ms left shows 59.
        String text = String.format("重新发送(%d)", millisUntilFinished / 1000);
        activity.getCodeButton.setText(text);
    }
}

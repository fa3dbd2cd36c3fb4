/*
 * Drives the code button on RetrievePasswordActivity during the resend wait. Each tick disables
 * the button and shows the remaining whole seconds, and onFinish restores the original label and
 * enables the button.
 */
package com.selvozo.idoipo.activity.user;

import android.os.CountDownTimer;

class SmsCountDownTimer extends CountDownTimer {

    final RetrievePasswordActivity activity;

    SmsCountDownTimer(RetrievePasswordActivity activity,
                             long millisInFuture,
                             long countDownInterval) {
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
        // Integer division truncates, so 59,500 ms left shows as 59.
        String text = String.format("重新发送(%d)", (int) (millisUntilFinished / 1000));
        activity.getCodeButton.setText(text);
    }
}

/*
 * Opens an action sheet with a cancel button and two choices, camera or phone album, which
 * touching outside dismisses; the auth activity is set as its listener and receives the choice.
 */
package com.selvozo.idoipo.activity.agent;

import android.view.View;

import com.baoyz.actionsheet.ActionSheet;

class PhotoPickerClickListener implements View.OnClickListener {
    final AgentAuthInfoActivity activity;

    PhotoPickerClickListener(AgentAuthInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 选择照片
        ActionSheet.createBuilder(
                activity.getApplicationContext(), activity.getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("相机", "从手机相册获取")
                .setCancelableOnTouchOutside(true).setListener(activity)
                .show();
    }
}

/*
 * Forwards a gender choice from the selection dialog to the activity as a one-based value.
 */
package com.selvozo.idoipo.activity.user.register_login;

import com.selvozo.idoipo.activity.common.GenderSelectDialog;

/**
 * 选择性别项选择监听器
 */
class ItemSelectListener implements GenderSelectDialog.GenderSelectCallback {

    final EditUserInfoActivity activity;

    ItemSelectListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGenderSelected(String gender, int position) {
        // Position 0 becomes 1 and position 1 becomes 2.
        activity.updateGender(position + 1);
    }
}

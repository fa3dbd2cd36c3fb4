package com.selvozo.idoipo.activity.agent;

import com.selvozo.idoipo.activity.common.GenderSelectDialog;

/**
 * Shows the chosen gender and stores which+1 as a string in the view's tag, so index 0 is stored
 * as "1".
 */
class GenderSelectedCallback implements GenderSelectDialog.GenderSelectCallback {
    final GenderClickListener holder;

    GenderSelectedCallback(GenderClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onGenderSelected(String gender, int which) {
        holder.activity.genderView.setText(gender);
        holder.activity.genderView.setTag(String.valueOf(which + 1));
    }
}

/*
 * Reaches the activity's genderView through the click listener it was made with. When
 * GenderSelectDialog reports a choice, the label goes into the text and the numeric code into the
 * tag, so both stay on one view.
 */
package com.selvozo.idoipo.activity.agent;

import com.selvozo.idoipo.activity.common.GenderSelectDialog;

/**
 * Shows the chosen gender and stores which+1 as a string in the view's tag, so index 0 is stored
 * as "1".
 */
class GenderSelectedCallback implements GenderSelectDialog.GenderSelectCallback {
    final GenderClickListener clickListener;

    GenderSelectedCallback(GenderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onGenderSelected(String gender, int which) {
        clickListener.activity.genderView.setText(gender);
        clickListener.activity.genderView.setTag(String.valueOf(which + 1));
    }
}

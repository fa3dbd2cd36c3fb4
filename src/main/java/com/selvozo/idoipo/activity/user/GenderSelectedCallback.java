/*
 * Writes the gender chosen in the dialog into the company form.
 */
package com.selvozo.idoipo.activity.user;

import com.selvozo.idoipo.activity.common.GenderSelectDialog;

/**
 * Writes the gender picked in GenderSelectDialog into the form's gender field. The position
 * argument is ignored.
 */
class GenderSelectedCallback implements GenderSelectDialog.GenderSelectCallback {

    final FillCorpInfoActivity activity;

    GenderSelectedCallback(FillCorpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGenderSelected(String gender, int position) {
        // Only the label is stored. genderCode maps it to "1", "2" or "3" when the form is sent or
        // saved.
        activity.genderText.setText(gender);
    }
}

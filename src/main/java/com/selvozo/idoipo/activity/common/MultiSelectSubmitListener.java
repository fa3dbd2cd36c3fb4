/*
 * Click handler for the multi-select dialog's submit button. It calls submitSelection on the
 * owning fragment, which reports the checked items and closes the dialog.
 */
package com.selvozo.idoipo.activity.common;

import android.view.View;

class MultiSelectSubmitListener implements View.OnClickListener {

    final MultiSelectDialogFragment owner;

    MultiSelectSubmitListener(MultiSelectDialogFragment multiSelectDialogFragment) {
        super();
        owner = multiSelectDialogFragment;
    }

    @Override
    public void onClick(View v) {
        owner.submitSelection();
    }
}

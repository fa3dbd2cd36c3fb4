/*
 * Submit handler for InputDialog. It passes the edit field's text as a string to the dialog's
 * callback when one is set, and dismisses the dialog in either case.
 */
package com.selvozo.idoipo.activity.common;

import android.view.View;
import android.widget.EditText;

class InputSubmitListener implements View.OnClickListener {

    final InputDialog dialog;
    final EditText input;

    InputSubmitListener(InputDialog inputDialog, EditText editText) {
        super();
        dialog = inputDialog;
        input = editText;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onTextSubmitted(String.valueOf(input.getText()));
        }
        dialog.dismiss();
    }
}

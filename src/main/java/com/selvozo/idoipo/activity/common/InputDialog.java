/*
 * Dialog with a single edit field and a submit button, pinned full-width to the bottom of the
 * screen with the soft keyboard shown. Text given through setText before the dialog is created
 * fills the field, with the cursor at the end. On submit, InputSubmitListener hands the field's
 * text to the callback and dismisses the dialog.
 */
package com.selvozo.idoipo.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.selvozo.idoipo.R;

/**
 * Dialog for text input.
 */
public class InputDialog extends Dialog {

    public interface TextInputCallback {
        void onTextSubmitted(String text);
    }

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown.
     */
    private String text;
    /**
     * Package-visible so InputSubmitListener can call it. It may be null.
     */
    TextInputCallback callback;

    public void setText(String text) {
        this.text = text;
    }

    public InputDialog(Context context, TextInputCallback textInputCallback) {
        super(context);
        this.callback = textInputCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.basic_input_submit);

        // Setup the edit field with provided text
        EditText et = (EditText)findViewById(R.id.et_content);
        // This only changes the keyboard's action key. No editor action listener is set, so that
        // key does not submit.
        et.setImeOptions(EditorInfo.IME_ACTION_DONE);
        et.setText(text);
        // The cursor goes after the last character, and null text gives position 0.
        et.setSelection(text==null?0:text.length());

        // Setup the click listener
        findViewById(R.id.btn_submit).setOnClickListener(new InputSubmitListener(this, et));

        // Full-width window at the bottom with a transparent background; show the virtual keypad
        Window window = getWindow();
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting while width and
        // gravity change.
        wlp.copyFrom(window.getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}

/*
 * Watches a text field and, after each edit, calls the activity's onInfoLoaded to re-evaluate the
 * form.
 */
package com.selvozo.idoipo.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks whether the application can be submitted after each edit of a required field.
 */
class AuthTextWatcher implements TextWatcher {

    final CorpAuthApplicationActivity activity;

    AuthTextWatcher(CorpAuthApplicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs on every edit, whatever the new text is. The two callbacks before it do
        // nothing, so nothing runs until the change is complete.
        activity.onInfoLoaded();
    }
}

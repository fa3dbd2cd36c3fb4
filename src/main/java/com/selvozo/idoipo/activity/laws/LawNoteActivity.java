/*
 * Shows a single text note about a regulation. The toolbar title and the body text both come
 * straight from the intent that started the screen.
 */
package com.selvozo.idoipo.activity.laws;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;

/**
 * Shows one plain text part of a regulation (its changes, interpretation or revision), passed in
 * through the "title" and "normalText" extras.
 */
public class LawNoteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        setToolbarTitle(intent.getStringExtra("title"));
        TextView textView = (TextView) findViewById(R.id.tv_note_text);
        // A missing "normalText" extra gives null, so the text view is left blank.
        textView.setText(intent.getStringExtra("normalText"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.law_note;
    }
}

/*
 * Reuses FillCorpInfoActivity's company form to submit an enterprise verification request. It adds
 * a submit button that stays disabled until the real name, company name, industry and card image
 * are all present. The hook onInfoLoaded re-evaluates the button: at the end of onCreate, on text
 * changes through watchers bound to this activity, and after results return. postInfo sends the
 * enter_info_very action with the parameters filled in by the parent.
 */
package com.selvozo.idoipo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.Button;

import com.selvozo.idoipo.R;

import java.util.HashMap;
import java.util.Map;

public class CorpAuthApplicationActivity extends FillCorpInfoActivity {

    Button submitButton;

    @Override
    protected void onInfoLoaded() {
        super.onInfoLoaded();
        boolean canSubmit = true;

        if (realNameEdit.getText().toString().isEmpty())
            canSubmit = false;

        if (corpNameEdit.getText().toString().isEmpty())
            canSubmit = false;

        if (industryText.getText().toString().isEmpty())
            canSubmit = false;

        if (cardBitmap == null)
            canSubmit = false;

        // submitButton is assigned only after super.onCreate returns, so an onInfoLoaded call made
        // during it finds null and skips the button.
        if (submitButton != null) {
            if (canSubmit)
                submitButton.setEnabled(true);
            else
                submitButton.setEnabled(false);
        }
    }

    /**
     * A field initializer, so the watcher exists before onCreate attaches it to both name fields.
     */
    private TextWatcher textWatcher = new AuthTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("申请认证");

        realNameEdit.addTextChangedListener(textWatcher);
        corpNameEdit.addTextChangedListener(textWatcher);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new CorpAuthSubmitListener(this));
        // Runs once after the button exists, so its first enabled state matches what the form
        // already holds.
        onInfoLoaded();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.corp_auth_application;
    }

    @Override
    protected void postInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "enter_info_very");

        fillSubmitParams(params);

        // Replies go to CorpAuthResponseListener, which is given this activity.
        dataFetcher.idoipo_postRequest("http://api.corp-service.example/api/order", params, new CorpAuthResponseListener(this));
    }

    @Override
    protected void lockVerifiedFields() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request codes 0, 1 and 100 all re-check the form after super has handled the
                // result, so any field updated from that result counts toward enabling submit.
                case 0:
                case 1:
                    onInfoLoaded();
                    break;

                case 100:
                    onInfoLoaded();
                    break;
            }
        }
    }
}

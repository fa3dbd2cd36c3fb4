/*
 * Handles a failed submit request by enabling the submit control again and showing a network-check
 * message.
 */
package com.selvozo.idoipo.activity.common;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SubmitErrorListener implements Response.ErrorListener {
    final GeneralEditActivity activity;
    final View view;

    SubmitErrorListener(GeneralEditActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Re-enabling the view lets the user retry the submission.
        view.setEnabled(true);
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
    }
}

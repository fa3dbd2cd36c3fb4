/*
 * Reports a failed filter request by toasting the Volley error's own localized message instead of
 * a fixed string resource.
 */
package com.selvozo.idoipo.activity.cases;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CaseFilterErrorListener implements Response.ErrorListener {
    final CaseFilterActivity activity;

    CaseFilterErrorListener(CaseFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(activity, volleyError.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }
}

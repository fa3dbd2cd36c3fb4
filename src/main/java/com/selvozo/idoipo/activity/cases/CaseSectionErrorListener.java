/*
 * Volley error handler for the section screen's request: any failure shows the same short
 * network-error toast, and the error details are neither shown nor logged.
 */
package com.selvozo.idoipo.activity.cases;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;

class CaseSectionErrorListener implements Response.ErrorListener {
    final CaseDetailSectionActivity activity;

    CaseSectionErrorListener(CaseDetailSectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(activity, R.string.error_get_network_data, Toast.LENGTH_SHORT).show();
    }
}

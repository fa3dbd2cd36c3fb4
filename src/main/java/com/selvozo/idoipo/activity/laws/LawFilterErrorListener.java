/*
 * Shows the Volley error's localized message as a short toast on the filter screen.
 */
package com.selvozo.idoipo.activity.laws;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LawFilterErrorListener implements Response.ErrorListener
{
    final LawFilterActivity activity;

    LawFilterErrorListener(LawFilterActivity activity)
    {
        this.activity=activity;
    }

    public void onErrorResponse(VolleyError error)
    {
        Toast.makeText(activity, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }
}

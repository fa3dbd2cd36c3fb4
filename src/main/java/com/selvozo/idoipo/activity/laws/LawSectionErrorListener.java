/*
 * Shows a fixed short message on the section screen when its request fails.
 */
package com.selvozo.idoipo.activity.laws;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LawSectionErrorListener implements Response.ErrorListener
{
    final LawDetailSectionActivity activity;

    LawSectionErrorListener(LawDetailSectionActivity activity)
    {
        this.activity=activity;
    }

    public void onErrorResponse(VolleyError error)
    {
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
    }
}

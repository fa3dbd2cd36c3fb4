/*
 * Volley calls this when the catalog request fails. Every failure, whatever its cause, shows the
 * same short toast, and no tree is added to the catalog view.
 */
package com.selvozo.idoipo.activity.laws;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CatalogErrorListener implements Response.ErrorListener
{
    final LawCatalogActivity activity;

    CatalogErrorListener(LawCatalogActivity activity)
    {
        this.activity=activity;
    }

    public void onErrorResponse(VolleyError error)
    {
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
    }
}

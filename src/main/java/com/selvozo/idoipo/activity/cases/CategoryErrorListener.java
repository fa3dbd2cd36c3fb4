/*
 * Handles any Volley error from the catalog request with a short network toast; the category list
 * keeps whatever it held and no retry is made.
 */
package com.selvozo.idoipo.activity.cases;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CategoryErrorListener implements Response.ErrorListener
{
    final CaseCatalogActivity activity;

    CategoryErrorListener(CaseCatalogActivity caseCatalogActivity) {
        this.activity = caseCatalogActivity;
    }

    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
    }
}

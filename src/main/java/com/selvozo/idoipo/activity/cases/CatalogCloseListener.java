/*
 * Click listener that finishes the CaseCatalogActivity it was built with; that screen sets it on
 * its translucent bar.
 */
package com.selvozo.idoipo.activity.cases;

import android.view.View;

class CatalogCloseListener implements View.OnClickListener {
    final CaseCatalogActivity activity;
    CatalogCloseListener(CaseCatalogActivity caseCatalogActivity) {
        this.activity = caseCatalogActivity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}

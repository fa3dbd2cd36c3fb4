/*
 * Each tap calls finish() on LawCatalogActivity, which returns to the screen that started it.
 */
package com.selvozo.idoipo.activity.laws;

import android.view.View;

/**
 * Closes the catalog when the translucent area beside it is tapped.
 */
class BackClickListener implements View.OnClickListener
{
    final LawCatalogActivity activity;

    BackClickListener(LawCatalogActivity activity)
    {
        this.activity=activity;
    }

    public void onClick(View view)
    {
        activity.finish();
    }
}

/*
 * Records the importance chosen on the filter screen's rating bar in the activity's filter params.
 */
package com.selvozo.idoipo.activity.laws;

import android.widget.RatingBar;

class ImportanceRatingListener implements RatingBar.OnRatingBarChangeListener
{
    final LawFilterActivity activity;

    ImportanceRatingListener(LawFilterActivity activity)
    {
        this.activity=activity;
    }

    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
    {
        // Drops the fraction and adds one: a rating of 2.5 stores 3, and 0 stores 1.
        activity.params.put("importance", Integer.valueOf((int)rating + 1));
    }
}

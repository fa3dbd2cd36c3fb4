/*
 * Sends the fragment's current date and time-range choice to its listener when the submit view is
 * clicked.
 */
package com.selvozo.idoipo.activity.qa;

import android.view.View;

class TimeRangeSubmitClickListener implements View.OnClickListener {
    final AppointmentActivity.TimeSelectionFragment timeSelectFragment;

    TimeRangeSubmitClickListener(AppointmentActivity.TimeSelectionFragment timeSelectionFragment) {
        this.timeSelectFragment = timeSelectionFragment;
    }

    /**
     * Does nothing when no listener is set. The date goes through the fragment's dateFormat;
     * selectedRange is passed as is, and TimeRangeCallback rejects an empty one.
     */
    public void onClick(View v) {
        if (this.timeSelectFragment.timeRangeListener != null) {
            // The fragment's fields are read at click time, so the latest choice is sent. For
            // example, a date picked and then a range picked both reach the listener on one click.
            this.timeSelectFragment.timeRangeListener.onTimeRangeChosen(this.timeSelectFragment.dateFormat.format(this.timeSelectFragment.selectedDate.getTime()), this.timeSelectFragment.selectedRange);
        }
    }
}

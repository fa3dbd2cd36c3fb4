/*
 * Dialog fragment that shows a date picker preset to today's date and reports the chosen date to
 * an optional DateSetCallback.
 */
package com.selvozo.idoipo.activity.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface DateSetCallback {
        void onDateSelected(int year, int month, int dayOfMonth);
    }

    private DateSetCallback listener;

    public void setListener(DateSetCallback callback) {
        this.listener = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
       // Calendar.getInstance gives the current time in the device's default time zone.
       final Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects.
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The picker's month is zero-based, so one is added: choosing March passes 3 rather than
        // 2. Nothing is reported when no listener was set.
        if (listener != null) listener.onDateSelected(year, month+1, day);
    }
}

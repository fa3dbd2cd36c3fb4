/*
 * Maps a "yyyy-MM-dd" date string to its Chinese weekday label.
 */
package com.selvozo.idoipo.global;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtils {

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** The Chinese weekday of a "yyyy-MM-dd" day, e.g. "周一"; "" when the day can't be read. */
    public static String getChineseWeekday(String day) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day));
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEKDAYS
            // starting from 周日.
            return WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }
}

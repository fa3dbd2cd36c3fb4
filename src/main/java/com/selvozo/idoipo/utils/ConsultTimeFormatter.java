/*
 * Two static string helpers with no state. Both turn null into an empty string and otherwise
 * return a value for any input.
 */
package com.selvozo.idoipo.utils;

import android.text.TextUtils;

/** Text forms of consultation hours and user names. */
public class ConsultTimeFormatter {

    /** Hours "9,11" as clock times "09:00,11:00"; the separators are kept. */
    public static String format(String hour) {
        if (TextUtils.isEmpty(hour))
            return "";
        // A limit of -1 keeps empty parts. For example, "9,,11" gives "09:00,,11:00", with the
        // blank part kept between its commas.
        String[] parts = hour.split(",", -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0)
                sb.append(",");
            String p = parts[i].trim();
            // Non-numbers are copied trimmed. Numbers are not limited to two digits, so 100 gives
            // "100:00" and -5 gives "-5:00".
            try {
                sb.append(String.format("%02d:00", Integer.parseInt(p)));
            } catch (NumberFormatException e) {
                sb.append(p);
            }
        }
        return sb.toString();
    }

    /** A user name that is a mobile number shows only its first three and last four digits. */
    public static String formatUserName(String name) {
        if (name == null)
            return "";
        // Eleven digits starting with 1 are masked: "13812345678" becomes "138****5678"; anything
        // else is returned unchanged.
        if (name.matches("^1\\d{10}$"))
            return name.substring(0, 3) + "****" + name.substring(7);
        return name;
    }
}

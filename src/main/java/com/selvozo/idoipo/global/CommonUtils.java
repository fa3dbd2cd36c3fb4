/*
 * Static helpers for the device id, input checks, string and money formatting, and saving images
 * to external storage. uniqueid caches its answer in a static field after the first call and needs
 * IdoipoApplication to have been created. The storage helpers share one folder, so
 * getFileUri(name) points at the file that saveMyBitmap(bitmap, name) writes.
 */
package com.selvozo.idoipo.global;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Exactly 11 digits, the first of which is 1.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /**
     * A local part of word characters, dots, plus signs and hyphens, then a domain with at least
     * one dot.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Each character of s is looked up in this set by getSeparatorIndex.
     */
    private static final String SEPARATORS = "|_-—";

    private static String uniqueId;

    /** The device's id (ANDROID_ID); a random id kept for this install when the device gives none. */
    public static synchronized String uniqueid() {
        // The method is synchronized around this check, so two threads never generate two
        // different random ids.
        if (uniqueId == null) {
            IdoipoApplication app = IdoipoApplication.getInstance();
            String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                android.content.SharedPreferences prefs = app.getSharedPreferences("idoipo_device", android.content.Context.MODE_PRIVATE);
                id = prefs.getString("uniqueid", null);
                if (id == null) {
                    // 32 hex characters, saved in a separate preferences file so the id survives
                    // restarts but not clearing the app's data.
                    id = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("uniqueid", id).apply();
                }
            }
            uniqueId = id;
        }
        return uniqueId;
    }

    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** Joins the non-empty strings with sep; a null list gives "". */
    public static String joinList(List<String> list, String sep) {
        StringBuilder sb = new StringBuilder();
        if (list == null)
            return "";
        for (String s : list) {
            // Empty and null items are skipped: for example, ["a", "", null, "b"] with "," gives
            // "a,b".
            if (TextUtils.isEmpty(s))
                continue;
            if (sb.length() > 0)
                sb.append(sep);
            sb.append(s);
        }
        return sb.toString();
    }

    /** An amount in cents shown in yuan with two decimals, followed by suffix when given. */
    public static String formatMoney(String cents, String suffix) {
        String value;
        try {
            // Dividing by 100 is always exact: for example, "12345" gives "123.45" and "5" gives
            // "0.05".
            value = new BigDecimal(cents).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            value = cents == null ? "" : cents;
        }
        return suffix == null ? value : value + suffix;
    }

    /** "min-max", or "min以上" when max is "null"/empty, each followed by suffix when given. */
    public static String formatRange(String min, String max, String suffix) {
        String unit = suffix == null ? "" : suffix;
        if (TextUtils.isEmpty(max) || "null".equals(max))
            return min + unit + "以上";
        return min + "-" + max + unit;
    }

    /** Index of the first separator (| _ - —) in s, or its length when it has none. */
    public static int getSeparatorIndex(String s) {
        for (int i = 0; i < s.length(); i++) {
            // For example, "abc_def" gives 3, and "abc" also gives 3, so substring(0, index) works
            // in both cases.
            if (SEPARATORS.indexOf(s.charAt(i)) >= 0)
                return i;
        }
        return s.length();
    }

    public static boolean isSdcardExisting() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static Uri getFileUri(String fileName) {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
    }

    /** Writes the bitmap as JPEG to the external storage folder under fileName. */
    public static void saveMyBitmap(Bitmap bitmap, String fileName) {
        File f = new File(Environment.getExternalStorageDirectory(), fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // JPEG quality is 100; IO errors are printed and never thrown, so the caller cannot
            // tell whether the save worked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

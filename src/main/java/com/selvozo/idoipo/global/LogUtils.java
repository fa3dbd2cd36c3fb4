/*
 * Debug logging helper that writes a null message as the text "null".
 */
package com.selvozo.idoipo.global;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}

/*
 * Holds one static hook, changeFonts, which takes a view-tree root and its activity.
 */
package com.selvozo.idoipo.global;

import android.app.Activity;
import android.view.ViewGroup;

public class FontManager {

    public static void changeFonts(ViewGroup root, Activity activity) {
    }
}

// Stands in for io.vov.vitamio.LibsChecker (the Vitamio video library, not served by any
// registry): a plain stand-in. The stand-in player needs no native libraries, so the check passes.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

    public static boolean checkVitamioLibs(Activity context) {
        return true;
    }
}

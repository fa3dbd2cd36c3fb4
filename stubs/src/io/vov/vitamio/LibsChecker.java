// Stands in for io.vov.vitamio.LibsChecker (the Vitamio video library, not served by any
// registry): a plain stand-in. The stand-in player needs no native libraries, so the check passes,
// unless a test says the libraries are not unpacked yet (setTestInitialized(false)): then, as the
// library does while it unpacks them, the screen is finished and the check fails.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    private static boolean initialized = true;

    public static void setTestInitialized(boolean ready) {
        initialized = ready;
    }

    public static boolean checkVitamioLibs(Activity context) {
        if (!initialized) {
            context.finish();
            return false;
        }
        return true;
    }
}

// STAND-IN for the Google Mobile Ads SDK's log (the ad network, an outside service not among this
// build's libraries).
package logging;

import android.util.Log;

public final class AdLog {
    private AdLog() {
    }

    public static void debug(String message) {
        Log.d("Ads", message);
    }

    public static void warn(String message) {
        Log.w("Ads", message);
    }

    public static void error(String message, Throwable th) {
        Log.e("Ads", message, th);
    }
}

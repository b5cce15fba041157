/* Stands in for the ads SDK's client logger (not served): warnings go to the Android log under "Ads". */
package adlog;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void warn(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}

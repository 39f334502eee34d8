/*
 * Static logging helpers; debug messages go to the Android log, tagged "Logger".
 */
package commonlib.util;

import android.util.Log;

public class Logger {
    public static void logDebug(String message) {
        Log.d("Logger", message);
    }

    public static void logThrowable(Throwable throwable) {
        // Throwables are not logged.
    }
}

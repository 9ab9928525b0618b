package util;

import android.util.Log;

/**
 * The app's log: one line per call under the caller's tag.
 */
public class AppLog {
    public static void log(String tag, String message) {
        // String.valueOf logs a null message as the text "null".
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}

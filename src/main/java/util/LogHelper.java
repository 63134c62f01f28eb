package util;

import android.util.Log;

/**
 * Logs a message behind a prefix under the given tag.
 */
public final class LogHelper {
    public static void logWithPrefix(String prefix, String message, String tag) {
        Log.i(tag, prefix + message);
    }

    public static void log(String prefix, String message, String tag) {
        logWithPrefix(prefix, message, tag);
    }

    public static void s(String prefix, String message, String tag) {
        logWithPrefix(prefix, message, tag);
    }
}

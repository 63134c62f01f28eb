package util;

import android.util.Log;

/**
 * Logs a message behind a prefix under the given tag.
 */
public final class LogHelper {
    /**
     * Logs at info level; prefix and message are joined with no separator between them.
     */
    public static void logWithPrefix(String prefix, String message, String tag) {
        Log.i(tag, prefix + message);
    }

    /**
     * Plain alias of logWithPrefix.
     */
    public static void log(String prefix, String message, String tag) {
        logWithPrefix(prefix, message, tag);
    }

    /** a + first + b + second + c, e.g. "UID: [" 10 "]  PID: [" "] " 42 gives "UID: [10]  PID: [42] ". */
    public static String format(String a, int first, String b, String c, int second) {
        return a + first + b + second + c;
    }
}

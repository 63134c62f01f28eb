package logging;

import android.util.Log;

/**
 * Logs a message behind a prefix under the given tag.
 */
public final class LogHelper {
    public static void log(String prefix, String text, String tag) {
        Log.i(tag, prefix + text);
    }

    /**
     * Logs at WARN, unlike log; the value follows the prefix with no separator.
     */
    public static void logValue(int value, String prefix, String tag) {
        Log.w(tag, prefix + value);
    }
}

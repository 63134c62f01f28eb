/*
 * Logs at INFO under the given tag, with the prefix placed before the message.
 */
package helpers;

import android.util.Log;

public final class LogHelper {
    public static void logWithPrefix(String prefix, String message, String tag) {
        Log.i(tag, prefix + message);
    }
}

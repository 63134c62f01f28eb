package logging;

import android.util.Log;

public final class LogHelper {
    public static void logValue(int value, String prefix, String tag) {
        Log.w(tag, prefix + value);
    }
}

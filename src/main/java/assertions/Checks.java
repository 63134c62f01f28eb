package assertions;

import android.util.Log;

/** Internal consistency checks: a failed one logs and throws AssertionError. */
public final class Checks {
    /**
     * Always throws; the return type lets a caller write throw logError(...). The same text is
     * logged and thrown.
     */
    public static AssertionError logError(String format, Object... args) {
        String message = String.format(format, args);
        Log.e("Checks", message);
        throw new AssertionError(message);
    }

    /**
     * Formats the message only when the check fails.
     */
    public static void check(boolean condition, String format, Object... args) {
        if (!condition) {
            logError(format, args);
        }
    }
}

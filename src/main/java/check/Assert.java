/*
 * Fails by throwing AssertionError with a prefixed, formatted message.
 */
package check;

public final class Assert {
    public static void fail(String format, Object... args) {
        throw new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, args));
    }
}

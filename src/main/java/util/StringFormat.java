/*
 * Static helpers that join strings by plain concatenation.
 */
package util;

public final class StringFormat {
    /**
     * Appends onto the caller's builder, so anything already in it leads the result, and the
     * builder keeps the added text afterwards.
     */
    public static String appendName(String name, String extension, StringBuilder builder) {
        return builder.append(name).append(extension).toString();
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * The prefix comes first despite the parameter order: concat(42, "id=") gives "id=42".
     */
    public static String concat(long value, String prefix) {
        return prefix + value;
    }
}

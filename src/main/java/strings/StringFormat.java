/*
 * Joins two strings; a null argument becomes the text "null".
 */
package strings;

public final class StringFormat {
    public static String concat(String a, String b) {
        return a + b;
    }
}

/*
 * Joins two, three or four strings in argument order; a null argument is appended as the text
 * "null".
 */
package helpers;

public final class StringFormat {
    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatFour(String a, String b, String c, String d) {
        return a + b + c + d;
    }
}

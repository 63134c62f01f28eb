/*
 * Joins two strings; a null argument appears as the text "null".
 */
package shared;

public final class TextUtil {
   public static String concat(String first, String second) {
      return first + second;
   }
}

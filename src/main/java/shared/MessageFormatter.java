package shared;

public final class MessageFormatter {
   /** Joins the parts as prefix, from, middle, to, suffix: the to value is given last. */
   public static String format(String prefix, int from, String middle, String suffix, int to) {
      // e.g. ("a", 1, "-", "!", 5) gives "a1-5!".
      return prefix + from + middle + to + suffix;
   }
}

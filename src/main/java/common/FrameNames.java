package common;

public final class FrameNames {
   /** Direction 0 is inbound, any other outbound. */
   public static String direction(int direction) {
      // Examples: 0 gives INBOUND, 1 and -1 give OUTBOUND.
      return direction == 0 ? "INBOUND" : "OUTBOUND";
   }
}

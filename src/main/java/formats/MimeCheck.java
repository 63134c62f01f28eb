package formats;

/** Video MIME types are the ones whose input may be queued directly on SDK 34. */
public final class MimeCheck {
   /**
    * Null gives false, and the match is case-sensitive, so "Video/avc" is not supported.
    */
   public static boolean isSupported(String mimeType) {
      return mimeType != null && mimeType.startsWith("video/");
   }
}

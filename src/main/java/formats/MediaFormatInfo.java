/*
 * Holds one sample MIME type string, fixed at construction.
 */
package formats;

public final class MediaFormatInfo {
   public final String sampleMimeType;

   public MediaFormatInfo(String sampleMimeType) {
      this.sampleMimeType = sampleMimeType;
   }
}

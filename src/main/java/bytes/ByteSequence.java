/*
 * Wraps a byte array and exposes its length and its lowercase hex.
 */
package bytes;

public final class ByteSequence {
   final byte[] bytes;

   public ByteSequence(byte[] bytes) {
      this.bytes = bytes;
   }

   public int size() {
      return bytes.length;
   }

   public String hex() {
      StringBuilder builder = new StringBuilder(bytes.length * 2);
      for (byte b : bytes) {
         // Writes the high nibble first; masking drops sign extension, so byte -1 gives ff.
         builder.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
      }
      return builder.toString();
   }
}

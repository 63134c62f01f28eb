/*
 * Names one codec; the name is fixed at construction.
 */
package codec;

public final class CodecInfo {
   public final String name;

   public CodecInfo(String name) {
      this.name = name;
   }
}

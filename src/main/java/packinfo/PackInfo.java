/*
 * Holds one name string for a pack, fixed at construction.
 */
package packinfo;

public final class PackInfo {
   public final String name;

   public PackInfo(String name) {
      this.name = name;
   }
}

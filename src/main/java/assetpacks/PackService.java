/*
 * Holds a PackContext and a PackHelper, both set in the constructor and never reassigned.
 */
package assetpacks;

public final class PackService {
   public final PackContext context;
   public final PackHelper helper;

   public PackService(PackContext context, PackHelper helper) {
      this.context = context;
      this.helper = helper;
   }
}

/*
 * Pairs a PackContext with an InstanceProvider named factory, both set once at construction.
 */
package assetpacks;

import inject.InstanceProvider;

public final class PackClient {
   public final PackContext context;
   public final InstanceProvider factory;

   public PackClient(PackContext context, InstanceProvider factory) {
      this.context = context;
      this.factory = factory;
   }
}

/*
 * Wraps an IdentityHashMap, so keys match by reference, not by equals.
 */
package rpc;

import java.util.IdentityHashMap;

public final class AttributeMap {
   public final IdentityHashMap data;

   public AttributeMap(IdentityHashMap data) {
      this.data = data;
   }
}

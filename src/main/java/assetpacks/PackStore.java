/*
 * Keeps entries in a raw HashMap that anyone holding the store can change.
 */
package assetpacks;

import java.util.HashMap;
import java.util.Map;

public final class PackStore {
   public final Map entries = new HashMap();
}

/*
 * One asset pack's PackInfo together with an int version, both fixed once built.
 */
package assetpacks;

import packinfo.PackInfo;

public final class PackEntry {
   public final PackInfo info;
   public final int version;

   public PackEntry(PackInfo info, int version) {
      this.info = info;
      this.version = version;
   }
}

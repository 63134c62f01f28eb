/*
 * Holds the settings cache's File, fixed at construction.
 */
package settings;

import java.io.File;

public final class SettingsCache {
   public final File file;

   public SettingsCache(File file) {
      this.file = file;
   }
}

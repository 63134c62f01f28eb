package common;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts the app exception marker files. */
public final class CrashFileFilter implements FilenameFilter {
   @Override
   public boolean accept(File dir, String name) {
      // Only the name's prefix counts, and dir is ignored: ".ae1" passes, "x.ae" does not.
      return name.startsWith(".ae");
   }
}

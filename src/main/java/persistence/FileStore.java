/*
 * In its constructor, creates a base directory under the app's files directory, then reports,
 * priority-reports and native-reports subdirectories inside it.
 */
package persistence;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FileStore {
   public final File filesDir;
   public final File reportsDir;
   public final File priorityReportsDir;
   public final File nativeReportsDir;

   public FileStore(Context context) {
      filesDir = dir(new File(context.getFilesDir(), ".com.google.firebase.crashlytics.files.v2"));
      reportsDir = dir(new File(filesDir, "reports"));
      priorityReportsDir = dir(new File(filesDir, "priority-reports"));
      nativeReportsDir = dir(new File(filesDir, "native-reports"));
   }

   /**
    * The result of mkdirs is ignored, so the same File is returned whether the directory already
    * existed, was created or could not be made.
    */
   private static File dir(File dir) {
      dir.mkdirs();
      return dir;
   }

   /**
    * A null array gives an empty immutable list; otherwise the result is a fixed-size list backed
    * by the array.
    */
   public static <T> List<T> safeArrayToList(T[] array) {
      return array == null ? Collections.emptyList() : Arrays.asList(array);
   }
}

/*
 * Two helpers: one looks up a resource id by name in the app's own package, and one closes a
 * Closeable, logging any IOException instead of throwing it, and ignores null.
 */
package common;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class CommonUtils {
   public static int getResourceId(Context context, String name, String type) {
      // getIdentifier returns 0 when no such resource exists.
      return context.getResources().getIdentifier(name, type, context.getPackageName());
   }

   public static void closeOrLog(Closeable closeable, String message) {
      if (closeable != null) {
         try {
            closeable.close();
         } catch (IOException e) {
            Log.e("FirebaseCrashlytics", message, e);
         }
      }
   }
}

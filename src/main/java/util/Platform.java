/*
 * Caches the device's SDK level in a static field when the class loads.
 */
package util;

import android.os.Build;

public final class Platform {
   public static int sdkInt = Build.VERSION.SDK_INT;
}

/*
 * Forwards a request to apply window insets straight to the given view.
 */
package viewcompat;

import android.view.View;

public final class InsetsCompat {
   public static void requestApplyInsets(View view) {
      view.requestApplyInsets();
   }
}

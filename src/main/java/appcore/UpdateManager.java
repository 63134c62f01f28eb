/*
 * Pairs an Android Context with an UpdateService, both set once in the constructor.
 */
package appcore;

import android.content.Context;

public final class UpdateManager {
   public final Context context;
   public final UpdateService service;

   public UpdateManager(Context context, UpdateService service) {
      this.context = context;
      this.service = service;
   }
}

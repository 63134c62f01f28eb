/*
 * Reads the whole response body as UTF-8 and parses it as one JSON object. A bad URL, a read error
 * and a parse error all end in null, while other failures propagate out of call.
 */
package callables;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import config.SettingsController;
import crashlytics.TaskDispatcher;

/** Kind 12: fetches the settings JSON from the owner's settings request URL; a failed fetch gives null. */
public final class DeferredCall implements Callable {
   public final TaskDispatcher owner;

   public DeferredCall(TaskDispatcher owner, int kind) {
      this.owner = owner;
   }

   @Override
   public Object call() {
      // owner.secondary must be a SettingsController; anything else throws ClassCastException out
      // of call.
      SettingsController controller = (SettingsController) owner.secondary;
      // try-with-resources closes the stream whether parsing succeeds or fails.
      try (InputStream in = new URL(controller.request.url).openStream()) {
         return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      } catch (IOException | JSONException e) {
         return null;
      }
   }
}

/*
 * Bundles the context, settings request, JSON parser and cache used for settings. It also keeps
 * two atomic slots, one for the current settings and one for a task source, plus a debug logger
 * for settings JSON.
 */
package config;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicReference;

import assetpacks.SettingsJsonParser;
import settings.SettingsCache;
import settings.SettingsRequest;

public final class SettingsController {
   public final Context context;
   public final SettingsRequest request;
   public final SettingsJsonParser parser;
   public final SettingsCache cache;
   /**
    * Starts as null.
    */
   public final AtomicReference settings = new AtomicReference();
   /**
    * Starts with a fresh, unfinished TaskCompletionSource, so its task can be handed out before
    * any settings exist.
    */
   public final AtomicReference settingsTask = new AtomicReference(new TaskCompletionSource());

   public SettingsController(Context context, SettingsRequest request, SettingsJsonParser parser, SettingsCache cache) {
      this.context = context;
      this.request = request;
      this.parser = parser;
      this.cache = cache;
   }

   /**
    * The FirebaseCrashlytics tag is checked at DEBUG first, so json.toString() runs only when that
    * logging is on; the message comes before the JSON.
    */
   public static void logSettingsJson(JSONObject json, String message) {
      if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
         Log.d("FirebaseCrashlytics", message + json.toString(), null);
      }
   }
}

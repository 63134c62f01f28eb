package assetpacks;

import org.json.JSONObject;

import settings.AppSettings;

public final class SettingsJsonParser {
   /** The expiry is the JSON's expires_at, else now plus its cache_duration (seconds, default one hour). */
   public AppSettings parse(JSONObject json) {
      // Example: no expires_at, cache_duration 60 and now 1,000,000 ms give 1,060,000. Without
      // cache_duration it is now plus 3,600,000 ms.
      long expiresAt = json.has("expires_at") ? json.optLong("expires_at")
            : System.currentTimeMillis() + json.optLong("cache_duration", 3600) * 1000L;
      return new AppSettings(expiresAt);
   }
}

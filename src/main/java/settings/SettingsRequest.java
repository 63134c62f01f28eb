/*
 * Holds a request's URL and instance id, both fixed at construction.
 */
package settings;

public final class SettingsRequest {
   public final String url;
   public final String instanceId;

   public SettingsRequest(String url, String instanceId) {
      this.url = url;
      this.instanceId = instanceId;
   }
}

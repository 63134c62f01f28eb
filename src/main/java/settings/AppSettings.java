/*
 * Holds the settings' expiry value as a long, fixed at construction.
 */
package settings;

public final class AppSettings {
   public final long expiresAt;

   public AppSettings(long expiresAt) {
      this.expiresAt = expiresAt;
   }
}

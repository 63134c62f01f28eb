/*
 * Reads and writes analytics values in one private SharedPreferences file, with a typed accessor
 * for each key. Session expiry compares a given time with the stored last active time.
 */
package shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics values kept across launches, each under its own key.
 */
public class AnalyticsPrefs {
    /** A session ends after 30 minutes without activity. */
    public static final long SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000L;
    final SharedPreferences prefs;
    public final Flag deepLinkRetrieved = new Flag("deep_link_retrieved");
    public final Flag startNewSession = new Flag("start_new_session");
    public final Value lastActiveTime = new Value("last_active_time");
    public final Value sessionId = new Value("session_id");
    public final Text sessionReferrer = new Text("session_referrer");

    public AnalyticsPrefs(Context context) {
        prefs = context.getSharedPreferences("analytics.prefs", Context.MODE_PRIVATE);
    }

    /**
     * The comparison is strict: with a last active time of 1,000 and a time of 1,801,000, the gap
     * equals the 1,800,000 ms timeout and the session has not expired, but one millisecond more
     * expires it. A missing value reads as 0.
     */
    public boolean hasSessionExpired(long time) {
        return time - lastActiveTime.get() > SESSION_TIMEOUT_MILLIS;
    }

    public final class Flag {
        final String key;

        Flag(String key) {
            this.key = key;
        }

        public boolean get() {
            return prefs.getBoolean(key, false);
        }

        public void set(boolean value) {
            // apply() writes to disk asynchronously, but the new value can be read from these
            // preferences at once.
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public final class Value {
        final String key;

        Value(String key) {
            this.key = key;
        }

        /**
         * Returns 0 when the key is absent.
         */
        public long get() {
            return prefs.getLong(key, 0L);
        }

        public void set(long value) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public final class Text {
        final String key;

        Text(String key) {
            this.key = key;
        }

        /**
         * Returns null when the key was never stored.
         */
        public String get() {
            return prefs.getString(key, null);
        }
    }
}

// Stand-in for Remote Config's getter handler: the active (c) and default (d) caches and the reads from them.
package X4;

import android.util.Log;

import java.util.regex.Pattern;

public final class ConfigValues {
	public static final Pattern e = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
	public static final Pattern f = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
	public final ConfigContainer c;
	public final ConfigContainer d;

	public ConfigValues(ConfigContainer c, ConfigContainer d) {
		this.c = c;
		this.d = d;
	}

	/** Tells the personalization listeners that an active value was read; there are none here. */
	public void a(String key, ConfigSnapshot snapshot) {
	}

	public static String b(ConfigContainer container, String key) {
		ConfigSnapshot snapshot = container.c();
		return snapshot == null ? null : snapshot.b.optString(key, null);
	}

	public static void c(String key, String type) {
		Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", type, key));
	}
}

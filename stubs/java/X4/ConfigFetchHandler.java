// Stand-in for Remote Config's fetch handler: its executor, the fetched values' cache and the custom headers of a fetch.
package X4;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ConfigFetchHandler {
	/** The default minimum interval between fetches: 12 hours, in seconds. */
	public static final long j = 12 * 60 * 60;
	public final Executor c;
	public final ConfigContainer f;
	public final Map<String, String> i = new HashMap<>();

	public ConfigFetchHandler(Executor c, ConfigContainer f) {
		this.c = c;
		this.f = f;
	}
}

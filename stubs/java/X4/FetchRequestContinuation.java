// Stand-in for Remote Config's fetch: a fetch younger than the minimum interval stands, else the parameters' default values are read from the template file that the system property "remote.config" names (none: the fetch fails) into the fetched cache.
package X4;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class FetchRequestContinuation implements Continuation<ConfigSnapshot, Task<ConfigSnapshot>> {
	private final ConfigFetchHandler handler;
	private final long minimumInterval;

	/** The headers go with a request to the server; a file read has no use for them. */
	public FetchRequestContinuation(ConfigFetchHandler handler, long minimumInterval, Map<String, String> headers) {
		this.handler = handler;
		this.minimumInterval = minimumInterval;
	}

	@Override
	public Task<ConfigSnapshot> then(Task<ConfigSnapshot> cached) throws Exception {
		ConfigSnapshot last = cached.getResult();
		long now = System.currentTimeMillis();
		if (last != null && now - last.fetchTime < minimumInterval * 1000) return cached;
		JSONObject parameters = new JSONObject(Files.readString(Paths.get(System.getProperty("remote.config", "")))).getJSONObject("parameters");
		JSONObject values = new JSONObject();
		for (Iterator<String> keys = parameters.keys(); keys.hasNext(); ) {
			String key = keys.next();
			values.put(key, parameters.getJSONObject(key).getJSONObject("defaultValue").getString("value"));
		}
		return handler.f.d(new ConfigSnapshot(values, now));
	}
}

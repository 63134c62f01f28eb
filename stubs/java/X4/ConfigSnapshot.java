// Stand-in for Remote Config's config container: the values by key and when they were fetched.
package X4;

import org.json.JSONObject;

public final class ConfigSnapshot {
	public final JSONObject b;
	public final long fetchTime;

	ConfigSnapshot(JSONObject b, long fetchTime) {
		this.b = b;
		this.fetchTime = fetchTime;
	}

	public static ConfigSnapshotBuilder c() {
		return new ConfigSnapshotBuilder();
	}
}

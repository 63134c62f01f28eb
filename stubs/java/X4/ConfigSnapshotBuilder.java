// Stand-in for Remote Config's config container builder: a copy of the values given, never fetched.
package X4;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigSnapshotBuilder {
	public JSONObject a = new JSONObject();

	public ConfigSnapshot a() throws JSONException {
		return new ConfigSnapshot(new JSONObject(a.toString()), 0);
	}
}

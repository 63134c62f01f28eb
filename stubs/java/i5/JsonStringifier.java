// Stand-in for Firebase's JSON encoder: a map as JSON text.
package i5;

import java.util.Map;

import org.json.JSONObject;

public final class JsonStringifier {
	public String g(Map<String, Object> map) {
		return new JSONObject(map).toString();
	}
}

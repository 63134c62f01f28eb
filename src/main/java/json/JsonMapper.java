package json;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads a JSON object into a map of the given type, and writes a map back as JSON.
 */
public class JsonMapper {
    @SuppressWarnings("unchecked")
    public Object fromJson(Class<?> type, String json) throws Exception {
        Map<String, Object> map = (Map<String, Object>) type.getConstructor().newInstance();
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.get(key));
        }
        return map;
    }

    public String toJson(Map<?, ?> map) {
        return new JSONObject(map).toString();
    }
}

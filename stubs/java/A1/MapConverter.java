// Stand-in for Firestore's user data writer: a document's fields as a map of their values (the store keeps them as plain values).
package A1;

import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public final class MapConverter {
	public MapConverter(FirebaseFirestore firestore, int serverTimestampBehavior) {
	}

	public Map<String, Object> p(Map<String, Object> fields) {
		return new HashMap<>(fields);
	}
}

// Stand-in for Firestore's event manager: hands a listen the document at its key, as kept in memory.
package F4;

import com.google.firebase.firestore.Document;
import j1.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public final class QueryEngine {
	public final TaskExecutor d;
	private final Map<String, Map<String, Object>> documents;

	public QueryEngine(TaskExecutor d, Map<String, Map<String, Object>> documents) {
		this.d = d;
		this.documents = documents;
	}

	void a(ListenContext listen) {
		Map<String, Object> fields = documents.get(listen.a.a);
		listen.c.a(fields == null ? null : new Document(new HashMap<>(fields)));
	}
}

// Stand-in for Firestore's client: sets up its query engine on first use and runs writes on its queue, over the documents kept in memory.
package A2;

import F4.QueryEngine;
import F4.ResourceKey;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import j1.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public final class RemoteStoreClient {
	public QueryEngine c;
	private final Map<String, Map<String, Object>> documents;
	private final TaskExecutor queue;
	private final TaskExecutor callbacks;

	public RemoteStoreClient(Map<String, Map<String, Object>> documents, TaskExecutor queue, TaskExecutor callbacks) {
		this.documents = documents;
		this.queue = queue;
		this.callbacks = callbacks;
	}

	public void y() {
		if (c == null) c = new QueryEngine(queue, documents);
	}

	public Task<Void> a(ResourceKey key, Map<String, Object> data) {
		TaskCompletionSource<Void> written = new TaskCompletionSource<>();
		Map<String, Object> fields = new HashMap<>(data);
		queue.b(() -> {
			documents.put(key.a, fields);
			callbacks.b(() -> written.setResult(null));
		});
		return written.getTask();
	}
}

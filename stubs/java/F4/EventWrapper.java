// Stand-in for Firestore's async event listener: hands each event to the listener on its executor until muted.
package F4;

import D4.TaskListener;
import j1.TaskExecutor;

public final class EventWrapper {
	private final TaskExecutor executor;
	private final TaskListener listener;
	private volatile boolean muted;

	public EventWrapper(TaskExecutor executor, TaskListener listener) {
		this.executor = executor;
		this.listener = listener;
	}

	public void a(Object value) {
		executor.b(() -> {
			if (!muted) listener.a(value);
		});
	}

	public void b() {
		muted = true;
	}
}

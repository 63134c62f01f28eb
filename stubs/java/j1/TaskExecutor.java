// Stand-in for Firestore's task queue: hands each task, under its lock, to the executor it wraps.
package j1;

import java.util.concurrent.Executor;

public final class TaskExecutor {
	public final Object a = new Object();
	private final Executor executor;

	public TaskExecutor(Executor executor) {
		this.executor = executor;
	}

	public void b(Runnable task) {
		synchronized (a) {
			executor.execute(task);
		}
	}
}

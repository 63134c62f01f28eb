// Stand-in for Firestore's executors: b runs a callback at once on the thread that hands it over.
package M4;

import j1.TaskExecutor;

public final class ExecutorHolder {
	public static final TaskExecutor b = new TaskExecutor(Runnable::run);
}

// Stand-in for Play Core's app-update requests: kind 1 is the store completing this package's
// downloaded update (installing it); kind 2 is the connection running a request.
package k3;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class h_2 implements Runnable {
	private final TaskCompletionSource source;
	private final Object request;
	private final int kind;

	public h_2(Object service, TaskCompletionSource source, TaskCompletionSource result, Object request, int kind) {
		this.source = result;
		this.request = request;
		this.kind = kind;
	}

	@Override
	public void run() {
		if (kind == 2) {
			((h_2) request).run();
		} else if (l_2.installStatus == 11) {
			// Play Core would install and restart the app; this only sets the status.
			l_2.installStatus = 4;
			source.trySetResult(null);
		} else {
			source.trySetException(new m3.a_2(-7, 1));
		}
	}
}

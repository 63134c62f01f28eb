// Stand-in for Play Core's connection to the store's review service: tracks the pending requests
// and runs them on the main looper.
package t3;

import android.os.Handler;
import android.os.Looper;

import a7.u_2;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class g_2 {
	public final Object f = new Object();
	public final Set<TaskCompletionSource> e = new HashSet<>();
	public final AtomicInteger k = new AtomicInteger();
	public final u_2 b;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public g_2(u_2 logger) {
		b = logger;
	}

	public Handler a() {
		return handler;
	}
}

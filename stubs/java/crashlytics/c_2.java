// Stand-in for Play Core's review manager (b_4 the review service, c the main-thread handler) and,
// as kind 28, the listener that drops a finished request from its connection.
package crashlytics;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import t3.g_2;

public final class c_2 implements s3.b_2, OnCompleteListener {
	public final Object b_4;
	public final Object c;

	public c_2(Object service) {
		b_4 = service;
		c = new Handler(Looper.getMainLooper());
	}

	public c_2(Object connection, Object source, boolean unused, int kind) {
		b_4 = connection;
		c = source;
	}

	@Override
	public void onComplete(Task task) {
		g_2 connection = (g_2) b_4;
		synchronized (connection.f) {
			connection.e.remove(c);
			connection.k.decrementAndGet();
		}
	}
}

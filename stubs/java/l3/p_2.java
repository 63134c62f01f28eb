// Stand-in for Play Core's connection to the store's app-update service: runs requests on the main
// looper.
package l3;

import android.os.Handler;
import android.os.Looper;

public final class p_2 {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Handler a() {
		return handler;
	}
}

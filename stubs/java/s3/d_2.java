// Stand-in for Play Core's review requests: kind 0 is the store's review service answering a
// request for this package with its review page; kind 1 is the connection running a request.
package s3;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class d_2 implements Runnable {
	private final Object a;
	private final Object c;
	private final int kind;

	public d_2(Object a, TaskCompletionSource b, Object c, int kind) {
		this.a = a;
		this.c = c;
		this.kind = kind;
	}

	@Override
	public void run() {
		if (kind == 1) {
			((d_2) c).run();
			return;
		}
		f_2 service = (f_2) a;
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + service.b)).setPackage("com.android.vending");
		((TaskCompletionSource) c).trySetResult(new c_2(PendingIntent.getActivity(service.context, 0, page, PendingIntent.FLAG_IMMUTABLE), false));
	}
}

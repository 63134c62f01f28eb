// Stand-in for Play Core's AppUpdateManager: asks the store (l_2) for this app's update and starts
// the store's screen for an update flow.
package k3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class e_2 implements b_2 {
	public final l_2 a;
	public final Context b;

	e_2(l_2 service, Context context) {
		a = service;
		b = context;
	}

	public Task<a_2> a() {
		try {
			long installed = b.getPackageManager().getPackageInfo(b.getPackageName(), 0).getLongVersionCode();
			// Unlike Play Core, this reads a static version code instead of asking the store.
			if (l_2.storeVersionCode <= installed) return Tasks.forResult(new a_2(1, l_2.installStatus, null, null));
		} catch (PackageManager.NameNotFoundException e) {
			return Tasks.forException(e);
		}
		Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + b.getPackageName())).setPackage("com.android.vending");
		return Tasks.forResult(new a_2(2, l_2.installStatus, PendingIntent.getActivity(b, 1, page, PendingIntent.FLAG_IMMUTABLE),
				PendingIntent.getActivity(b, 0, page, PendingIntent.FLAG_IMMUTABLE)));
	}

	public void b(a_2 info, int type, Activity activity) throws IntentSender.SendIntentException {
		PendingIntent flow = info.a(n_2.a(type));
		// Not started for result, unlike Play Core.
		if (flow != null) activity.startIntentSender(flow.getIntentSender(), null, 0, 0, 0);
	}
}

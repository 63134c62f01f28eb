// Stand-in for Play Core's review service client: it has a connection only when the store app
// (com.android.vending) is installed on the device.
package s3;

import android.content.Context;
import android.content.pm.PackageManager;

import a7.u_2;

import t3.g_2;

public final class f_2 {
	public static final u_2 c = new u_2("ReviewService");
	public final g_2 a;
	public final String b;
	final Context context;

	public f_2(Context context) {
		this.context = context;
		b = context.getPackageName();
		g_2 connection;
		try {
			context.getPackageManager().getPackageInfo("com.android.vending", 0);
			connection = new g_2(c);
		} catch (PackageManager.NameNotFoundException e) {
			connection = null;
		}
		a = connection;
	}
}

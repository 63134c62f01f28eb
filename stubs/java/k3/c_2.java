// Stand-in for Play Core's AppUpdateManagerFactory.
package k3;

import android.content.Context;

public final class c_2 {
	public static b_2 k(Context context) {
		return new e_2(new l_2(), context);
	}
}

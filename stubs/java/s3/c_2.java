// Stand-in for Play Core's ReviewInfo as the store sends it: the review screen to show, and whether
// showing it is a no-op.
package s3;

import android.app.PendingIntent;

public final class c_2 extends a_2 {
	public final PendingIntent a;
	public final boolean b;

	public c_2(PendingIntent a, boolean b) {
		this.a = a;
		this.b = b;
	}
}

// Stand-in for Play Core's AppUpdateInfo: update availability (a; 2 available), install status
// (b; 11 downloaded) and the store's screen for each update type.
package k3;

import android.app.PendingIntent;

public final class a_2 {
	public final int a;
	public final int b;
	private final PendingIntent immediate;
	private final PendingIntent flexible;

	a_2(int a, int b, PendingIntent immediate, PendingIntent flexible) {
		this.a = a;
		this.b = b;
		this.immediate = immediate;
		this.flexible = flexible;
	}

	public PendingIntent a(n_2 options) {
		return options.type == 1 ? immediate : flexible;
	}
}

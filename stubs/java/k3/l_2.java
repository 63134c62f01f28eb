// Stand-in for Play Core's app-update service client and the store's update service behind it. What
// the store knows of this app is held in the two static fields (nothing offered until a test sets
// them): the version it offers and the install status of a downloaded flexible update.
package k3;

import a7.u_2;

import l3.p_2;

public final class l_2 {
	public static final u_2 e = new u_2("AppUpdateService");
	public static long storeVersionCode;
	public static int installStatus;
	public final p_2 a = new p_2();
}

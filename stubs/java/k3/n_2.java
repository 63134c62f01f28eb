// Stand-in for Play Core's AppUpdateOptions: the update type (1 immediate, 0 flexible).
package k3;

public final class n_2 {
	final int type;

	private n_2(int type) {
		this.type = type;
	}

	public static n_2 a(int type) {
		return new n_2(type);
	}
}

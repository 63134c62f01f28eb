// Stand-in for Firebase's Preconditions: the null check.
package V3;

public final class Preconditions {
	public static <T> T d(T value, String message) {
		if (value == null) throw new NullPointerException(message);
		return value;
	}
}

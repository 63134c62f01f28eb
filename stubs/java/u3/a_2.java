// Stand-in for Play Core's review error code tables: message and name of each code.
package u3;

import java.util.HashMap;

public final class a_2 {
	public static final HashMap<Integer, String> a = new HashMap<>();
	public static final HashMap<Integer, String> b = new HashMap<>();

	static {
		// Only code -1 is listed, so any other code looks up null here, unlike Play Core's tables.
		a.put(-1, "The Play Store app is either not installed or not the official version.");
		b.put(-1, "PLAY_STORE_NOT_FOUND");
	}
}
